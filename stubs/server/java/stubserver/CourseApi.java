package stubserver;

/** Courses, categories, plans, coupons and payments. */
final class CourseApi {

    private CourseApi() {
    }

    static void register(StubServer server) {
    }
}
