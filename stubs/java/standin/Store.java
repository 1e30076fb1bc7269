/*
 * The stand-in server's memory (see StandInServer): passport accounts and their tokens, the salts
 * issued at app_init, one-time codes, and whatever each area's routes keep. Nothing is persisted.
 */
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Store {

    /** Account types as the passport numbers them. */
    public static final int TYPE_MOBILE = 1, TYPE_EMAIL = 2, TYPE_USERNAME = 3, TYPE_OFFICIAL = 10,
            TYPE_WECHAT = 11, TYPE_QQ = 12, TYPE_WEIBO = 13, TYPE_TAPTAP = 15;

    public static class Account {
        public String uid;
        public int type;
        public String loginAccount;
        public String password;
        public String mobile = "";
        public String email = "";
        public String nickname = "";
        public boolean certified;
        public String fullName = "";
        public String idNumber = "";
        public String accessToken;
        public String refreshToken;
    }

    /** Real-name certification is required (app_init's realname_certification.is_open). */
    public boolean realNameOn = true;

    private final StandInServer server;
    private final SecureRandom random = new SecureRandom();
    private int nextUid = 10001;
    public final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, String> salts = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    /** Pay orders by order id (app_create_order), each a map of its fields; they stay unpaid. */
    public final Map<String, Map<String, String>> orders = new LinkedHashMap<>();

    /** The HJ server's users by HJ user id (channel, uid, token, preid), and its orders by HJ order id. */
    public final Map<String, Map<String, String>> hjUsers = new LinkedHashMap<>();
    public final Map<String, Map<String, String>> hjOrders = new LinkedHashMap<>();
    /** The game's apps on Weibo, as app_init hands them out: app key -> {secret, callback URL}. */
    public final Map<String, String[]> weiboApps = new ConcurrentHashMap<>();

    Store(StandInServer server) {
        this.server = server;
    }

    public synchronized String[] issuePreid() {
        String preid = UUID.randomUUID().toString().replace("-", "");
        String salt = Long.toHexString(random.nextLong());
        salts.put(preid, salt);
        return new String[]{preid, salt};
    }

    public synchronized String saltFor(String preid) {
        return salts.get(preid);
    }

    public synchronized Account create(int type, String loginAccount) {
        Account account = new Account();
        account.uid = String.valueOf(nextUid++);
        account.type = type;
        account.loginAccount = loginAccount;
        accounts.put(account.uid, account);
        issueTokens(account);
        return account;
    }

    public synchronized Account byLogin(int type, String loginAccount) {
        for (Account account : accounts.values()) {
            if (account.type == type && account.loginAccount.equals(loginAccount)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byAccessToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.accessToken)) {
                return account;
            }
        }
        return null;
    }

    public synchronized Account byRefreshToken(String token) {
        for (Account account : accounts.values()) {
            if (token != null && token.equals(account.refreshToken)) {
                return account;
            }
        }
        return null;
    }

    /** New access and refresh tokens; the old ones are no longer known. */
    public synchronized void issueTokens(Account account) {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
        account.refreshToken = UUID.randomUUID().toString().replace("-", "");
    }

    /** New access token only, as a refresh gives. */
    public synchronized void refreshAccessToken(Account account) {
        account.accessToken = UUID.randomUUID().toString().replace("-", "");
    }

    /** The access token expires: the server no longer knows it. */
    public synchronized void expireAccessToken(Account account) {
        account.accessToken = null;
    }

    /** Sends a one-time code to a phone number or mail address: here it is printed on the log. */
    public synchronized String sendCode(String target) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(target, code);
        server.log("code for " + target + ": " + code);
        return code;
    }

    /** The code last sent to target, for whoever reads the log in-process. */
    public synchronized String lastCode(String target) {
        return codes.get(target);
    }

    /** Where a pending one-time code was sent, or null when no target waits for it. */
    public synchronized String codeTarget(String code) {
        for (Map.Entry<String, String> entry : codes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Consumes a one-time code; false when it is not the one sent to target. */
    public synchronized boolean useCode(String target, String code) {
        if (code == null || !code.equals(codes.get(target))) {
            return false;
        }
        codes.remove(target);
        return true;
    }

    /**
     * What a successful sign-in answers (login, quick, auto_login, access_token): the account, its
     * tokens, and whether it still has to certify its real name.
     */
    public synchronized Map<String, Object> loginData(Account account) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("uid", Integer.parseInt(account.uid));
        data.put("type", String.valueOf(account.type));
        data.put("login_account", account.loginAccount);
        data.put("access_token", account.accessToken);
        data.put("refresh_token", account.refreshToken);
        data.put("welcome_message", "Welcome, " + (account.nickname.isEmpty() ? account.loginAccount : account.nickname));
        boolean mustCertify = realNameOn && !account.certified;
        data.put("login_bind_table", mustCertify ? 1 : 0);
        data.put("login_continue_bind", "0");
        data.put("afs_message", "");
        return data;
    }

    public synchronized List<Account> all() {
        return new ArrayList<>(accounts.values());
    }
}
