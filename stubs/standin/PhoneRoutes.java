/*
 * Stand-in for the SDK server's phone endpoints: verification codes sent to the bound phone, the
 * action token a passed check gives, and the change of the bound phone. Each code is random, kept
 * per phone and printed ("[server] code for <phone>: <code>") in place of a text message.
 */
package standin;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class PhoneRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();
    /* phone -> code sent to it */
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /* action token -> user id whose bound phone passed the check */
    private static final Map<String, String> ACTION_TOKENS = new ConcurrentHashMap<>();

    private PhoneRoutes() {
    }

    static void register(SdkServer s) {
        s.route("user.send_code_phone", req -> {
            String phone = req.params.getOrDefault("phone", "");
            if (phone.isEmpty() || !phone.equals(SdkRoutes.account(req).optString("bind_phone"))) {
                throw new SdkServer.Refuse(2001, "no such bound phone");
            }
            return sendCode(phone);
        });
        s.route("user.checkPhoneCode", req -> {
            JSONObject user = SdkRoutes.account(req);
            checkCode(req.params.getOrDefault("phone", ""), req.params.get("code"));
            String actionToken = UUID.randomUUID().toString();
            ACTION_TOKENS.put(actionToken, user.getString("user_id"));
            return new JSONObject().put("action_token", actionToken);
        });
        s.route("user.sendCodeChangePhone", req -> {
            checkActionToken(req);
            String phone = req.params.getOrDefault("phone", "");
            if (phone.isEmpty()) {
                throw new SdkServer.Refuse(2004, "no phone");
            }
            return sendCode(phone);
        });
        s.route("user.changePhone", req -> {
            JSONObject user = checkActionToken(req);
            String phone = req.params.getOrDefault("phone", "");
            checkCode(phone, req.params.get("code"));
            ACTION_TOKENS.remove(req.params.get("action_token"));
            user.put("bind_phone", phone);
            return new JSONObject().put("phone", phone);
        });
    }

    /**
     * Binds a phone to the account of a token, as the account's own settings would; the app sees
     * it on its next sign-in. For tests and the console (there is no SDK screen that binds one).
     */
    public static void bindPhone(String token, String phone) throws Exception {
        SdkServer.Req req = new SdkServer.Req();
        req.params = Map.of("token", token);
        SdkRoutes.account(req).put("bind_phone", phone);
    }

    private static String sendCode(String phone) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        CODES.put(phone, code);
        System.out.println("[server] code for " + phone + ": " + code);
        return "";
    }

    /* A right code is used up; a wrong one is refused. */
    private static void checkCode(String phone, String code) throws SdkServer.Refuse {
        if (code == null || !code.equals(CODES.get(phone))) {
            throw new SdkServer.Refuse(2002, "The verification code is wrong");
        }
        CODES.remove(phone);
    }

    /* The account of the request, when its action token came from this user's passed check. */
    private static JSONObject checkActionToken(SdkServer.Req req) throws SdkServer.Refuse {
        JSONObject user = SdkRoutes.account(req);
        String token = req.params.get("action_token");
        if (token == null || !user.optString("user_id").equals(ACTION_TOKENS.get(token))) {
            throw new SdkServer.Refuse(2003, "invalid action token");
        }
        return user;
    }
}
