package stubserver;

import java.util.Random;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * Accounts, sign-in and the fixed texts.
 */
class Accounts {
    private static final Random random = new Random();

    static void register(BookieServer server) {
        final Store store = server.store;
        server.add("getLanguages", request -> Store.list(store.texts.getAsJsonArray("languages")));
        server.add("getCountryList", request -> Store.list(store.texts.getAsJsonArray("countries")));
        server.add("getBeforeLoginText", request -> Store.list(store.text("tutorial", request.locale).getAsJsonArray()));
        server.add("getCongratulationText", request -> store.text("congratulation", request.locale).getAsJsonObject());
        server.add("getTermsAndCondText", request -> store.text("terms", request.locale).getAsJsonObject());
        server.add("getPrivacyPolicy", request -> store.text("privacy", request.locale).getAsJsonObject());
        server.add("changeLanguage", request -> {
            request.me().locale = request.required("locale");
            return null;
        });
        server.add("registration", request -> {
            Store.User user = store.addUser(request.required("userName"), request.required("email"));
            user.password = request.required("password");
            sendCode(store, user);
            return null;
        });
        server.add("resendVerificationCode", request -> {
            sendCode(store, existing(store, request.required("login")));
            request.message = "A new code was sent to your e-mail";
            return null;
        });
        server.add("setVerified", request -> {
            Store.User user = withPassword(store, request);
            checkCode(user, request.required("code"));
            user.verified = true;
            return null;
        });
        server.add("signIn", request -> {
            Store.User user = withPassword(store, request);
            if (!user.verified) {
                throw new BookieServer.Refusal(BookieServer.EMAIL_NOT_VERIFIED, "Please verify your e-mail first");
            }
            user.token = Store.newToken();
            return user.toJson();
        });
        server.add("sendForgotPasswordCode", request -> {
            sendCode(store, existing(store, request.required("email")));
            request.message = "A code was sent to your e-mail";
            return null;
        });
        server.add("checkForgotPasswordCode", request -> {
            checkCode(existing(store, request.required("email")), request.required("code"));
            return null;
        });
        server.add("forgotPassword", request -> {
            Store.User user = existing(store, request.required("email"));
            checkCode(user, request.required("code"));
            user.password = request.required("password");
            user.code = null;
            user.verified = true;
            request.message = "Your password is changed";
            return null;
        });
        server.add("updateUserInfo", request -> {
            Store.User user = request.me();
            user.name = request.required("userName");
            user.gender = request.integer("gender", -1);
            user.birthDate = (long) Double.parseDouble(request.params.get("birthDate").getAsString());
            user.countryId = request.string("countryId");
            user.countryName = request.string("countryName");
            if (request.string("imageName") != null) {
                user.imageName = request.string("imageName");
            }
            return user.toJson();
        });
        server.add("signInWithGooglePlus", request -> socialSignIn(store, request, "google:"));
        server.add("signInWithFb", request -> socialSignIn(store, request, "facebook:"));
    }

    private static Store.User existing(Store store, String login) {
        Store.User user = store.userByLogin(login);
        if (user == null) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "No account has this name or e-mail");
        }
        return user;
    }

    private static Store.User withPassword(Store store, Request request) {
        Store.User user = store.userByLogin(request.required("userName"));
        if (user == null || user.password == null || !user.password.equals(request.string("password"))) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "Wrong user name or password");
        }
        return user;
    }

    private static void sendCode(Store store, Store.User user) {
        user.code = String.format("%04d", random.nextInt(10000));
        store.mail(user.email == null ? user.userName : user.email, "your code is " + user.code);
    }

    private static void checkCode(Store.User user, String code) {
        if (user.code == null || !user.code.equals(code)) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "The code does not match");
        }
    }

    /**
     * The account of the social id, made on its first sign-in with the user name and e-mail sent.
     */
    private static com.google.gson.JsonObject socialSignIn(Store store, Request request, String provider) {
        String socialId = provider + request.required("socialId");
        Store.User user = null;
        for (Store.User each : store.users) {
            if (socialId.equals(each.socialId)) {
                user = each;
            }
        }
        if (user == null) {
            user = store.addUser(request.required("userName"), request.required("email"));
            user.socialId = socialId;
            user.verified = true;
        }
        user.token = Store.newToken();
        return user.toJson();
    }
}
