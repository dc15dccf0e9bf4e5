package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * Sports, markets, games with their events, invitations and results.
 */
class Games {
    static final int CUSTOM = 1;
    static final int HANDICAP = 2;
    static final int OVER_UNDER = 3;
    static final int MATCH_RESULT_2 = 4;
    static final int MATCH_RESULT_3 = 5;

    static void register(BookieServer server) {
        final Store store = server.store;
        for (JsonElement each : store.texts.getAsJsonArray("sports")) {
            addSport(store, each.getAsJsonObject().get("sportName").getAsString(), each.getAsJsonObject().get("imageName").getAsString(),
                    each.getAsJsonObject().get("teamCount").getAsInt());
        }
        for (JsonElement each : store.texts.getAsJsonArray("markets")) {
            addMarket(store, each.getAsJsonObject().get("marketName").getAsString(), each.getAsJsonObject().get("marketTypeId").getAsInt(), 0);
        }
        server.add("getSportsList", request -> {
            JsonArray list = new JsonArray();
            for (Store.Sport sport : page(store.sports, request)) {
                list.add(sportJson(sport));
            }
            return Store.list(list);
        });
        server.add("createSport", request -> {
            request.me();
            String name = request.required("sportName");
            for (Store.Sport sport : store.sports) {
                if (sport.sportName.equalsIgnoreCase(name)) {
                    throw new BookieServer.Refusal(BookieServer.ERROR, "This sport already exists");
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("sportId", addSport(store, name, "", request.integer("teamCount", 2)).id);
            return result;
        });
        server.add("createOrUpdateGame", request -> {
            Store.User me = request.me();
            Store.Game game = request.string("gameId") == null ? null : game(store, request.string("gameId"));
            if (game == null) {
                game = new Store.Game();
                game.gameId = String.valueOf(store.nextGameId++);
                game.creator = me;
                game.created = System.currentTimeMillis() / 1000;
                store.games.add(game);
            } else {
                ownGame(game, me);
                game.participants.clear();
            }
            game.sport = sport(store, request.integer("sportId", 0));
            game.gameName = request.required("gameName");
            game.when = Long.parseLong(request.required("when"));
            game.where = request.string("where") == null ? "" : request.string("where");
            String secretKey = request.string("secretKey");
            game.secretKey = secretKey == null || secretKey.isEmpty() ? null : secretKey;
            for (JsonElement team : request.params.getAsJsonArray("participants")) {
                game.participants.add(team.getAsString());
            }
            JsonObject result = new JsonObject();
            result.addProperty("id", game.gameId);
            result.add("participants", participants(game));
            return result;
        });
        server.add("getMarketListForSport", request -> {
            int sportId = request.integer("sportId", 0);
            boolean twoTeams = request.integer("participantCount", 2) == 2;
            JsonArray list = new JsonArray();
            for (Store.Market market : store.markets) {
                boolean builtIn = market.sportId == 0 && (twoTeams || market.marketTypeId == MATCH_RESULT_2);
                if (builtIn || (market.marketTypeId == CUSTOM && market.sportId == sportId)) {
                    list.add(marketJson(market));
                }
            }
            return Store.list(list);
        });
        server.add("createMarket", request -> {
            request.me();
            JsonArray list = new JsonArray();
            for (JsonElement name : request.params.getAsJsonArray("names")) {
                list.add(marketJson(addMarket(store, name.getAsString(), CUSTOM, request.integer("sportId", 0))));
            }
            return Store.list(list);
        });
        server.add("deleteMarket", request -> {
            request.me();
            for (JsonElement id : request.params.getAsJsonArray("marketIds")) {
                Store.Market market = market(store, id.getAsString());
                if (market.marketTypeId != CUSTOM) {
                    throw new BookieServer.Refusal(BookieServer.ERROR, "Only a custom market can be deleted");
                }
                store.markets.remove(market);
            }
            return null;
        });
        server.add("getMarketFields", request -> {
            Store.Game game = game(store, request.required("gameId"));
            JsonArray list = new JsonArray();
            for (JsonElement id : request.params.getAsJsonArray("marketIds")) {
                list.add(marketFields(game, market(store, id.getAsString())));
            }
            return Store.list(list);
        });
        server.add("createEvent", request -> {
            Store.Game game = ownGame(game(store, request.required("gameId")), request.me());
            // Every field is checked before any market is stored.
            List<Store.GameMarket> added = new ArrayList<>();
            for (Map.Entry<String, JsonElement> entry : request.params.getAsJsonObject("markets").entrySet()) {
                Store.GameMarket gameMarket = new Store.GameMarket();
                gameMarket.market = market(store, entry.getKey());
                for (JsonElement field : entry.getValue().getAsJsonArray()) {
                    JsonObject json = field.getAsJsonObject();
                    Store.Event event = new Store.Event();
                    event.eventId = store.nextEventId++;
                    event.title = json.has("title") ? json.get("title").getAsString() : "";
                    event.odd = Double.parseDouble(json.get("odd").getAsString());
                    event.value = json.has("value") ? json.get("value").getAsString() : null;
                    if (event.odd < 1) {
                        throw new BookieServer.Refusal(BookieServer.ERROR, "An odd must be at least 1");
                    }
                    gameMarket.events.add(event);
                }
                added.add(gameMarket);
            }
            game.markets.addAll(added);
            return null;
        });
        server.add("checkGameInfo", request -> {
            String gameId = request.string("gameId");
            JsonObject result = new JsonObject();
            Store.Game game = gameId == null || gameId.equals("0") ? null : findGame(store, gameId);
            result.addProperty("privacy", game != null && game.secretKey != null ? "private" : "public");
            return result;
        });
        server.add("getGameList", request -> {
            String gameId = request.string("gameId");
            int sportId = request.integer("sportId", 0);
            String creatorId = request.string("creatorId");
            String secretKey = request.string("secretKey");
            List<Store.Game> found = new ArrayList<>();
            for (int i = store.games.size() - 1; i >= 0; i--) {
                Store.Game game = store.games.get(i);
                boolean byId = gameId != null && !gameId.equals("0");
                boolean open = game.secretKey == null || game.secretKey.equals(secretKey)
                        || (byId && request.user != null && (game.creator == request.user || game.invited.contains(request.user)
                        || Bets.hasBet(store, request.user, game)));
                if (byId ? game.gameId.equals(gameId) && open
                        : open && !game.markets.isEmpty() && (sportId <= 0 || game.sport.id == sportId)
                        && (creatorId == null || creatorId.isEmpty() || creatorId.equals(game.creator.userId))) {
                    found.add(game);
                }
            }
            JsonArray list = new JsonArray();
            for (Store.Game game : page(found, request)) {
                list.add(gameJson(game));
            }
            return Store.list(list);
        });
        server.add("getUserListInvitedToGame", request -> {
            JsonArray list = new JsonArray();
            for (Store.User user : game(store, request.required("gameId")).invited) {
                list.add(personJson(user, true));
            }
            return Store.list(list);
        });
        server.add("getUserListForInvitation", request -> {
            Store.User me = request.me();
            Store.Game game = game(store, request.required("gameId"));
            String name = request.string("userName") == null ? "" : request.string("userName").toLowerCase();
            List<Store.User> found = new ArrayList<>();
            for (Store.User user : store.users) {
                if (user != me && user.verified && user.userName.toLowerCase().contains(name)) {
                    found.add(user);
                }
            }
            JsonArray list = new JsonArray();
            for (Store.User user : page(found, request)) {
                list.add(personJson(user, game.invited.contains(user)));
            }
            return Store.list(list);
        });
        server.add("inviteToGame", request -> {
            Store.Game game = ownGame(game(store, request.required("gameId")), request.me());
            for (JsonElement id : request.params.getAsJsonArray("userIds")) {
                Store.User user = store.userById(id.getAsString());
                if (user != null && !game.invited.contains(user)) {
                    game.invited.add(user);
                }
            }
            return null;
        });
        server.add("getGameListWithTotalInfo", request -> {
            Store.User me = request.me();
            List<Store.Game> mine = new ArrayList<>();
            for (int i = store.games.size() - 1; i >= 0; i--) {
                if (store.games.get(i).creator == me) {
                    mine.add(store.games.get(i));
                }
            }
            JsonArray list = new JsonArray();
            for (Store.Game game : page(mine, request)) {
                long total = 0;
                int count = 0;
                for (Store.Bet bet : store.bets) {
                    if (bet.game == game) {
                        count++;
                        total += bet.amount;
                    }
                }
                JsonObject json = new JsonObject();
                json.addProperty("gameId", game.gameId);
                json.addProperty("gameName", game.gameName);
                json.addProperty("sportName", game.sport.sportName);
                json.addProperty("creationDate", String.valueOf(game.created));
                json.addProperty("when", String.valueOf(game.when));
                json.addProperty("totalAmount", String.valueOf(total));
                json.addProperty("totalBets", String.valueOf(count));
                json.addProperty("state", game.state());
                list.add(json);
            }
            return Store.list(list);
        });
        server.add("deleteGame", request -> {
            Store.Game game = ownGame(game(store, request.required("gameId")), request.me());
            store.games.remove(game);
            List<Store.Bet> kept = new ArrayList<>();
            for (Store.Bet bet : store.bets) {
                if (bet.game != game) {
                    kept.add(bet);
                }
            }
            store.bets.retainAll(kept);
            return null;
        });
        server.add("getFieldsForResult", request -> {
            Store.Game game = game(store, request.required("gameId"));
            JsonObject defaultInfo = new JsonObject();
            defaultInfo.add("participant", participants(game));
            JsonObject result = new JsonObject();
            result.add("default", defaultInfo);
            result.add("markets", marketsJson(game));
            return result;
        });
    }

    static <T> List<T> page(List<T> items, Request request) {
        int start = Math.max(0, request.integer("start", 0));
        int limit = request.integer("limit", -1);
        int end = limit < 0 ? items.size() : Math.min(items.size(), start + limit);
        return start >= end ? new ArrayList<T>() : items.subList(start, end);
    }

    private static Store.Sport addSport(Store store, String name, String imageName, int teamCount) {
        Store.Sport sport = new Store.Sport();
        sport.id = store.sports.size() + 1;
        sport.sportName = name;
        sport.imageName = imageName;
        sport.teamCount = teamCount;
        store.sports.add(sport);
        return sport;
    }

    private static Store.Market addMarket(Store store, String name, int typeId, int sportId) {
        Store.Market market = new Store.Market();
        market.marketId = String.valueOf(store.nextMarketId++);
        market.marketName = name;
        market.marketTypeId = typeId;
        market.sportId = sportId;
        store.markets.add(market);
        return market;
    }

    static Store.Game findGame(Store store, String gameId) {
        for (Store.Game game : store.games) {
            if (game.gameId.equals(gameId)) {
                return game;
            }
        }
        return null;
    }

    static Store.Game game(Store store, String gameId) {
        Store.Game game = findGame(store, gameId);
        if (game == null) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "No such game");
        }
        return game;
    }

    static Store.Game ownGame(Store.Game game, Store.User me) {
        if (game.creator != me) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "Only the game's creator can do this");
        }
        return game;
    }

    private static Store.Sport sport(Store store, int sportId) {
        for (Store.Sport sport : store.sports) {
            if (sport.id == sportId) {
                return sport;
            }
        }
        throw new BookieServer.Refusal(BookieServer.ERROR, "No such sport");
    }

    private static Store.Market market(Store store, String marketId) {
        for (Store.Market market : store.markets) {
            if (market.marketId.equals(marketId)) {
                return market;
            }
        }
        throw new BookieServer.Refusal(BookieServer.ERROR, "No such market");
    }

    private static JsonObject sportJson(Store.Sport sport) {
        JsonObject json = new JsonObject();
        json.addProperty("id", sport.id);
        json.addProperty("sportName", sport.sportName);
        json.addProperty("imageName", sport.imageName);
        json.addProperty("teamCount", sport.teamCount);
        return json;
    }

    private static JsonObject marketJson(Store.Market market) {
        JsonObject json = new JsonObject();
        json.addProperty("marketId", market.marketId);
        json.addProperty("marketName", market.marketName);
        json.addProperty("marketTypeId", market.marketTypeId);
        return json;
    }

    private static JsonObject field(String id, String title, String value) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        json.addProperty("value", value);
        return json;
    }

    /**
     * The fields to fill for a market: a title set where the game names it, a value set where the
     * market type has none to type.
     */
    private static JsonObject marketFields(Store.Game game, Store.Market market) {
        JsonArray fields = new JsonArray();
        List<String> teams = game.participants;
        switch (market.marketTypeId) {
            case HANDICAP:
                for (int i = 0; i < teams.size(); i++) {
                    fields.add(field(String.valueOf(i + 1), teams.get(i), null));
                }
                break;
            case OVER_UNDER:
                fields.add(field("1", "Over", null));
                fields.add(field("2", "Under", null));
                break;
            case MATCH_RESULT_3:
                fields.add(field("1", teams.get(0), ""));
                fields.add(field("2", "Draw", ""));
                fields.add(field("3", teams.get(teams.size() - 1), ""));
                break;
            case MATCH_RESULT_2:
                for (int i = 0; i < teams.size(); i++) {
                    fields.add(field(String.valueOf(i + 1), teams.get(i), ""));
                }
                break;
            default:
                fields.add(field("1", null, ""));
                break;
        }
        JsonObject json = new JsonObject();
        json.addProperty("marketId", market.marketId);
        json.addProperty("marketTypeId", market.marketTypeId);
        json.add("fields", fields);
        return json;
    }

    static JsonArray participants(Store.Game game) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < game.participants.size(); i++) {
            JsonObject json = new JsonObject();
            json.addProperty("id", String.valueOf(i + 1));
            json.addProperty("name", game.participants.get(i));
            list.add(json);
        }
        return list;
    }

    static JsonObject eventJson(Store.Event event) {
        JsonObject json = new JsonObject();
        json.addProperty("eventId", event.eventId);
        json.addProperty("title", event.title);
        json.addProperty("odd", event.odd);
        if (event.value != null && !event.value.isEmpty()) {
            json.addProperty("value", Double.parseDouble(event.value));
        }
        return json;
    }

    static JsonArray marketsJson(Store.Game game) {
        JsonArray markets = new JsonArray();
        for (Store.GameMarket gameMarket : game.markets) {
            JsonObject json = new JsonObject();
            json.addProperty("marketId", gameMarket.market.marketId);
            json.addProperty("name", gameMarket.market.marketName);
            JsonArray events = new JsonArray();
            for (Store.Event event : gameMarket.events) {
                events.add(eventJson(event));
            }
            json.add("events", events);
            markets.add(json);
        }
        return markets;
    }

    static JsonObject gameJson(Store.Game game) {
        JsonObject json = new JsonObject();
        json.addProperty("gameId", game.gameId);
        json.addProperty("creatorId", game.creator.userId);
        json.addProperty("userName", game.creator.userName);
        json.addProperty("imageName", game.creator.imageName);
        json.addProperty("gameName", game.gameName);
        json.addProperty("sportName", game.sport.sportName);
        json.addProperty("when", String.valueOf(game.when));
        json.addProperty("where", game.where);
        json.addProperty("state", game.state());
        json.add("participants", participants(game));
        json.add("markets", marketsJson(game));
        return json;
    }

    static JsonObject personJson(Store.User user, boolean invited) {
        JsonObject json = new JsonObject();
        json.addProperty("userId", user.userId);
        json.addProperty("userName", user.userName);
        json.addProperty("imageName", user.imageName);
        json.addProperty("invitationStatus", invited ? "invited" : "uninvited");
        return json;
    }
}
