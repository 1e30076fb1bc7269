/*
 * Stand-in server endpoints (see StandInServer): app_init (SDK init).
 */
package standin;

final class PassportInitRoutes {

    private PassportInitRoutes() {
    }

    static void register(StandInServer server) {
    }
}
