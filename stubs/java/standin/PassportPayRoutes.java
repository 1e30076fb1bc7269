/*
 * Stand-in server endpoints (see StandInServer): pay orders and the pay page.
 */
package standin;

final class PassportPayRoutes {

    private PassportPayRoutes() {
    }

    static void register(StandInServer server) {
    }
}
