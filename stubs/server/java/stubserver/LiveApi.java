package stubserver;

/** Live classes and Zoom meetings. */
final class LiveApi {

    private LiveApi() {
    }

    static void register(StubServer server) {
    }
}
