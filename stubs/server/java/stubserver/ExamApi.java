package stubserver;

/** Exams, practices, assignments and the teacher's students. */
final class ExamApi {

    private ExamApi() {
    }

    static void register(StubServer server) {
    }
}
