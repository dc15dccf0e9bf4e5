package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * Everything the server keeps, in memory, and the fixed texts of stubs/texts.json.
 */
public class Store {
    final JsonObject texts;
    final List<User> users = new ArrayList<>();
    /**
     * The mails the server sent, as "to: text"; each is printed too, where a person reads it.
     */
    final List<String> mails = new ArrayList<>();

    public static class User {
        String userId;
        /**
         * The name given with the details, beside the user name that signs in.
         */
        String name;
        String userName;
        String email;
        String password;
        String imageName = "men0";
        public String locale = "en_GB";
        String token;
        String socialId;
        boolean verified;
        String code;
        int gender = -1;
        long birthDate;
        String countryId;
        public String countryName;

        JsonObject toJson() {
            JsonObject json = new JsonObject();
            json.addProperty("userId", userId);
            json.addProperty("userName", userName);
            json.addProperty("email", email);
            json.addProperty("imageName", imageName);
            json.addProperty("loginToken", token);
            return json;
        }
    }

    static class Sport {
        int id;
        String sportName;
        /**
         * "" for a sport a user made.
         */
        String imageName;
        int teamCount;
    }

    static class Market {
        String marketId;
        String marketName;
        int marketTypeId;
        /**
         * The sport of a custom market; 0 for the built-in ones, which every sport has.
         */
        int sportId;
    }

    static class Event {
        int eventId;
        String title;
        double odd;
        String value;
    }

    static class GameMarket {
        Market market;
        final List<Event> events = new ArrayList<>();
    }

    static class Game {
        String gameId;
        User creator;
        Sport sport;
        String gameName;
        long when;
        long created;
        String where;
        String secretKey;
        final List<String> participants = new ArrayList<>();
        final List<GameMarket> markets = new ArrayList<>();
        final List<User> invited = new ArrayList<>();
        boolean ended;
        final List<Integer> winningEvents = new ArrayList<>();

        String state() {
            return ended ? "ended" : System.currentTimeMillis() / 1000 >= when ? "live" : "noStarted";
        }
    }

    static class Bet {
        String betId;
        User bettor;
        Game game;
        GameMarket market;
        Event event;
        long amount;
        long date;
        String status = "pending";
        boolean seenByCreator;
        boolean answerSeenByBettor = true;
    }

    final List<Sport> sports = new ArrayList<>();
    final List<Market> markets = new ArrayList<>();
    final List<Game> games = new ArrayList<>();
    final List<Bet> bets = new ArrayList<>();
    int nextEventId = 1;
    int nextGameId = 1;
    int nextBetId = 1;
    int nextMarketId = 1;

    Store(String textsFile) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(new FileInputStream(textsFile), StandardCharsets.UTF_8)) {
            texts = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /**
     * The text of the given kind in the locale, or in English when the locale has none.
     */
    JsonElement text(String kind, String locale) {
        JsonObject byLocale = texts.getAsJsonObject(kind);
        return byLocale.has(locale) ? byLocale.get(locale) : byLocale.get("en_GB");
    }

    static JsonObject list(JsonArray items) {
        JsonObject result = new JsonObject();
        result.add("list", items);
        return result;
    }

    User userByToken(String token) {
        for (User user : users) {
            if (token.equals(user.token)) {
                return user;
            }
        }
        return null;
    }

    public User userByLogin(String login) {
        for (User user : users) {
            if (login.equalsIgnoreCase(user.userName) || login.equalsIgnoreCase(user.email)) {
                return user;
            }
        }
        return null;
    }

    User userById(String userId) {
        for (User user : users) {
            if (user.userId.equals(userId)) {
                return user;
            }
        }
        return null;
    }

    User addUser(String userName, String email) {
        if (userByLogin(userName) != null || (email != null && userByLogin(email) != null)) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "This user name or e-mail is taken");
        }
        User user = new User();
        user.userId = String.valueOf(users.size() + 1);
        user.userName = userName;
        user.email = email;
        users.add(user);
        return user;
    }

    static String newToken() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    void mail(String to, String text) {
        String mail = to + ": " + text;
        mails.add(mail);
        System.out.println("server mail to " + mail);
    }

    public List<String> mails() {
        return mails;
    }
}
