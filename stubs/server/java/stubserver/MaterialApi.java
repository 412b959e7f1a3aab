package stubserver;

/** Study materials and current affairs. */
final class MaterialApi {

    private MaterialApi() {
    }

    static void register(StubServer server) {
    }
}
