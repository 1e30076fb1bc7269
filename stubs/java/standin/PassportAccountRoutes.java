/*
 * Stand-in server endpoints (see StandInServer): sign-in: sms_list, send_token, login, auto_login, quick, reset_password_apply, reset_password.
 */
package standin;

final class PassportAccountRoutes {

    private PassportAccountRoutes() {
    }

    static void register(StandInServer server) {
    }
}
