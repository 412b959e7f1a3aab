package stubserver;

/** Home page, dashboards, feed, jobs and notifications. */
final class HomeApi {

    private HomeApi() {
    }

    static void register(StubServer server) {
    }
}
