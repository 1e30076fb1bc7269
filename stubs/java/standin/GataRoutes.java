/*
 * Stand-in server endpoints (see StandInServer): the GATA collector.
 */
package standin;

final class GataRoutes {

    private GataRoutes() {
    }

    static void register(StandInServer server) {
    }
}
