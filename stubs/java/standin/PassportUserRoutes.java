/*
 * Stand-in server endpoints (see StandInServer): real-name, user info, access_token and the web pages.
 */
package standin;

final class PassportUserRoutes {

    private PassportUserRoutes() {
    }

    static void register(StandInServer server) {
    }
}
