package stubserver;

/** Chapters, videos, lecture notes and course videos. */
final class LessonApi {

    private LessonApi() {
    }

    static void register(StubServer server) {
    }
}
