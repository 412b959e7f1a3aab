package stubserver;

/** The day-wise course: days, day details, tasks and uploads. */
final class DayApi {

    private DayApi() {
    }

    static void register(StubServer server) {
    }
}
