package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the local server of stubs/ that replaces the app's backend (see BookieServer).
 * Bets: placing, answering and settling them, the lists of the bet center and the profile, and
 * the live counters: the unseen bets on my games (openBet) and the unseen answers to my bets
 * (myBet).
 */
class Bets {

    static void register(final BookieServer server) {
        final Store store = server.store;
        server.add("doBet", request -> {
            Store.User me = request.me();
            int eventId = request.integer("eventId", 0);
            long amount = (long) Double.parseDouble(request.required("amount"));
            for (Store.Game game : store.games) {
                for (Store.GameMarket gameMarket : game.markets) {
                    for (Store.Event event : gameMarket.events) {
                        if (event.eventId == eventId) {
                            if (game.creator == me) {
                                throw new BookieServer.Refusal(BookieServer.ERROR, "You can't bet on your own game");
                            }
                            if (game.ended) {
                                throw new BookieServer.Refusal(BookieServer.ERROR, "This game has ended");
                            }
                            if (game.secretKey != null && !game.secretKey.equals(request.string("secretKey")) && !game.invited.contains(me)) {
                                throw new BookieServer.Refusal(BookieServer.ERROR, "This game is private");
                            }
                            if (amount < 1 || amount > 100000000) {
                                throw new BookieServer.Refusal(BookieServer.ERROR, "The stake must be from 1 to 100000000");
                            }
                            Store.Bet bet = new Store.Bet();
                            bet.betId = String.valueOf(store.nextBetId++);
                            bet.bettor = me;
                            bet.game = game;
                            bet.market = gameMarket;
                            bet.event = event;
                            bet.amount = amount;
                            bet.date = System.currentTimeMillis() / 1000;
                            store.bets.add(bet);
                            server.socket.push(game.creator);
                            return null;
                        }
                    }
                }
            }
            throw new BookieServer.Refusal(BookieServer.ERROR, "No such event");
        });
        server.add("acceptBet", request -> answer(server, request, "accepted"));
        server.add("denyBet", request -> answer(server, request, "denied"));
        server.add("getOpenBets", request -> {
            Store.User me = request.me();
            JsonArray list = new JsonArray();
            for (int i = store.games.size() - 1; i >= 0; i--) {
                Store.Game game = store.games.get(i);
                JsonArray bets = new JsonArray();
                for (Store.Bet bet : store.bets) {
                    if (bet.game == game) {
                        JsonObject json = new JsonObject();
                        json.addProperty("betId", bet.betId);
                        json.addProperty("betStatus", bet.status);
                        json.addProperty("amount", String.valueOf(bet.amount));
                        json.addProperty("userName", bet.bettor.userName);
                        json.addProperty("imageName", bet.bettor.imageName);
                        json.addProperty("eventName", bet.event.title);
                        json.addProperty("gameId", game.gameId);
                        json.addProperty("when", String.valueOf(bet.date));
                        bets.add(json);
                    }
                }
                if (game.creator == me && bets.size() > 0) {
                    JsonObject json = new JsonObject();
                    json.addProperty("gameId", game.gameId);
                    json.addProperty("gameName", game.gameName);
                    json.addProperty("sportName", game.sport.sportName);
                    json.addProperty("when", String.valueOf(game.when));
                    json.add("bets", bets);
                    list.add(json);
                }
            }
            return Store.list(list);
        });
        server.add("getInvitedGames", request -> {
            Store.User me = request.me();
            JsonArray list = new JsonArray();
            for (Store.Game game : store.games) {
                if (game.invited.contains(me)) {
                    JsonObject json = new JsonObject();
                    json.addProperty("gameId", Integer.parseInt(game.gameId));
                    json.addProperty("gameName", game.gameName);
                    json.addProperty("date", String.valueOf(game.when));
                    json.addProperty("userName", game.creator.userName);
                    json.addProperty("imageName", game.creator.imageName);
                    list.add(json);
                }
            }
            return Store.list(list);
        });
        server.add("getMyBets", request -> {
            Store.User me = request.me();
            JsonArray list = new JsonArray();
            for (int i = store.bets.size() - 1; i >= 0; i--) {
                Store.Bet bet = store.bets.get(i);
                if (bet.bettor == me) {
                    JsonObject json = new JsonObject();
                    json.addProperty("id", bet.betId);
                    json.addProperty("gameId", Integer.parseInt(bet.game.gameId));
                    json.addProperty("gameName", bet.game.gameName);
                    json.addProperty("marketName", bet.market.market.marketName);
                    json.addProperty("date", String.valueOf(bet.date));
                    json.addProperty("betStatus", bet.status);
                    json.addProperty("userName", bet.game.creator.userName);
                    json.addProperty("imageName", bet.game.creator.imageName);
                    list.add(json);
                }
            }
            return Store.list(list);
        });
        server.add("getBetInfo", request -> {
            Store.Bet bet = bet(store, request.required("betId"));
            JsonObject json = new JsonObject();
            json.addProperty("title", bet.event.title);
            json.addProperty("betAmount", String.valueOf(bet.amount));
            json.addProperty("betResult", money(bet.status.equals("win") ? bet.amount * bet.event.odd : 0));
            json.addProperty("state", bet.game.state());
            json.addProperty("marketName", bet.market.market.marketName);
            json.addProperty("sportName", bet.game.sport.sportName);
            json.addProperty("gameName", bet.game.gameName);
            json.addProperty("calculated", String.valueOf(bet.game.ended));
            json.addProperty("odd", String.valueOf(bet.event.odd));
            json.addProperty("value", bet.event.value);
            json.addProperty("betStatus", bet.status);
            return json;
        });
        server.add("getBetList", request -> {
            String userId = request.string("userId");
            Store.User user = userId == null || userId.equals("0") ? request.me() : store.userById(userId);
            List<Store.Bet> found = new ArrayList<>();
            for (int i = store.bets.size() - 1; i >= 0; i--) {
                if (store.bets.get(i).bettor == user) {
                    found.add(store.bets.get(i));
                }
            }
            JsonArray list = new JsonArray();
            for (Store.Bet bet : Games.page(found, request)) {
                JsonObject json = new JsonObject();
                json.addProperty("gameId", bet.game.gameId);
                json.addProperty("gameName", bet.game.gameName);
                json.addProperty("sportName", bet.game.sport.sportName);
                json.addProperty("betAmount", String.valueOf(bet.amount));
                json.addProperty("betDate", String.valueOf(bet.date));
                json.addProperty("potentialWinAmount", money(bet.amount * bet.event.odd));
                json.addProperty("odd", String.valueOf(bet.event.odd));
                json.addProperty("eventName", bet.event.title);
                json.addProperty("participantId", bet.game.gameId);
                json.addProperty("where", bet.game.where);
                json.addProperty("gameWhen", String.valueOf(bet.game.when));
                json.addProperty("value", bet.event.value);
                json.addProperty("betStatus", bet.status);
                json.addProperty("gameState", bet.game.state());
                list.add(json);
            }
            return Store.list(list);
        });
        server.add("markAsUsed", request -> {
            Store.User me = request.me();
            for (Store.Bet bet : store.bets) {
                if (bet.game.creator == me) {
                    bet.seenByCreator = true;
                }
                if (bet.bettor == me) {
                    bet.answerSeenByBettor = true;
                }
            }
            server.socket.push(me);
            return null;
        });
        server.add("createResult", request -> {
            Store.Game game = Games.ownGame(Games.game(store, request.required("gameId")), request.me());
            if (!game.state().equals("live")) {
                throw new BookieServer.Refusal(BookieServer.ERROR, game.ended ? "This game has ended" : "This game has not started yet");
            }
            for (Map.Entry<String, JsonElement> market : request.params.getAsJsonObject("markets").entrySet()) {
                for (JsonElement eventId : market.getValue().getAsJsonArray()) {
                    game.winningEvents.add(eventId.getAsInt());
                }
            }
            game.ended = true;
            for (Store.Bet bet : store.bets) {
                if (bet.game == game && !bet.status.equals("denied")) {
                    bet.status = bet.status.equals("pending") ? "returned" : game.winningEvents.contains(bet.event.eventId) ? "win" : "lose";
                    bet.answerSeenByBettor = false;
                    server.socket.push(bet.bettor);
                }
            }
            return null;
        });
        server.add("getGameResultPerBet", request -> totals(store, request, true));
        server.add("getGameBetInfo", request -> totals(store, request, false));
    }

    static boolean hasBet(Store store, Store.User user, Store.Game game) {
        for (Store.Bet bet : store.bets) {
            if (bet.bettor == user && bet.game == game) {
                return true;
            }
        }
        return false;
    }

    static int openBets(Store store, Store.User user) {
        int count = 0;
        for (Store.Bet bet : store.bets) {
            if (bet.game.creator == user && bet.status.equals("pending") && !bet.seenByCreator) {
                count++;
            }
        }
        return count;
    }

    static int myBets(Store store, Store.User user) {
        int count = 0;
        for (Store.Bet bet : store.bets) {
            if (bet.bettor == user && !bet.answerSeenByBettor) {
                count++;
            }
        }
        return count;
    }

    private static String money(double amount) {
        return String.format(Locale.US, "%.2f", amount);
    }

    private static Store.Bet bet(Store store, String betId) {
        for (Store.Bet bet : store.bets) {
            if (bet.betId.equals(betId)) {
                return bet;
            }
        }
        throw new BookieServer.Refusal(BookieServer.ERROR, "No such bet");
    }

    /**
     * Only the game's creator answers a bet, and only while it is pending.
     */
    private static JsonObject answer(BookieServer server, Request request, String status) {
        Store.Bet bet = bet(server.store, request.required("betId"));
        Games.ownGame(bet.game, request.me());
        if (!bet.status.equals("pending")) {
            throw new BookieServer.Refusal(BookieServer.ERROR, "This bet is answered already");
        }
        bet.status = status;
        bet.answerSeenByBettor = false;
        server.socket.push(bet.bettor);
        server.socket.push(bet.game.creator);
        return null;
    }

    private static JsonObject totals(Store store, Request request, boolean withResult) {
        Store.Game game = Games.game(store, request.required("gameId"));
        JsonArray list = new JsonArray();
        for (Store.Bet bet : store.bets) {
            if (bet.game == game) {
                JsonObject json = new JsonObject();
                json.addProperty("imageName", bet.bettor.imageName);
                json.addProperty("userName", bet.bettor.userName);
                json.addProperty("marketName", bet.market.market.marketName);
                json.addProperty("eventName", bet.event.title);
                json.addProperty("betAmount", String.valueOf(bet.amount));
                if (withResult) {
                    // What the bet pays its bettor: a win its stake times the odd, a returned bet its stake.
                    json.addProperty("result", money(bet.status.equals("win") ? bet.amount * bet.event.odd
                            : bet.status.equals("returned") ? bet.amount : 0));
                }
                list.add(json);
            }
        }
        return Store.list(list);
    }
}
