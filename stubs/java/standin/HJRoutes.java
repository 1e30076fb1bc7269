/*
 * Stand-in server endpoints (see StandInServer): the HJ server (user info exchange, orders) and bind_mobile.
 */
package standin;

final class HJRoutes {

    private HJRoutes() {
    }

    static void register(StandInServer server) {
    }
}
