/*
 * Keeps an in-memory community of posts, comments, praise, topics, follows and private messages,
 * and answers the server's community and private-chat requests from it. Tests seed it through the
 * public methods, which lock the server object; the server's dispatcher calls route under that
 * same lock with the signed-in account, and route returns null for a path it does not handle. One
 * counter numbers posts, comments, topics and letters alike. A follow is held as a
 * "follower>followed" string, so user() and isFollow count or test those strings (-1 none, 1 one
 * way, 2 mutual). Private threads are keyed "p" plus the smaller and larger user id, so both users
 * reach the same thread. Posts go out through shown(), which adds the author, the praise count and
 * the viewer's praise and follow state to a copy.
 */
package com.mirevio.byb.physician.standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the server's community (糖友圈, /weitang/bbs/...; tests and the start command only):
 * the posts users publish, their comments and praise, the topics, who follows whom, and the
 * private messages users write each other. State lives in memory and comes from requests and
 * from what other users (patients, other doctors) and the administrators do, which tests seed
 * ({@link #userPosts}, {@link #userComments}, {@link #userFollows}, {@link #publishTopic},
 * {@link #userWritesPrivately}). A doctor of this server is a community user under the name of
 * the profile.
 */
public class SocialApi implements StandInServer.Part {

    private final StandInServer mServer;
    /** The community users who are not doctors of this server: id, name, role (2 patient). */
    private final Map<Long, JSONObject> mUsers = new HashMap<>();
    /** The posts, newest first. */
    private final List<JSONObject> mPosts = new ArrayList<>();
    /** Each post's comments, oldest first (a reply names its top-level comment as parentId). */
    private final Map<Integer, List<JSONObject>> mComments = new HashMap<>();
    /** Each post's praisers. */
    private final Map<Integer, Set<Long>> mPraise = new HashMap<>();
    private final List<JSONObject> mTopics = new ArrayList<>();
    /** Who follows whom: "follower>followed". */
    private final Set<String> mFollows = new LinkedHashSet<>();
    /** The private messages, oldest first: from, to, content. */
    private final List<JSONObject> mLetters = new ArrayList<>();
    private int mNextId = 1;

    SocialApi(StandInServer server) {
        mServer = server;
    }

    /** A user (a patient unless a doctor of this server) posts; returns the post's id. */
    public int userPosts(long userId, String name, String content, int topicId) throws JSONException {
        synchronized (mServer) {
            know(userId, name);
            return post(userId, new JSONObject().put("type", 1).put("content", content), topicId);
        }
    }

    /** A user comments on a post. */
    public void userComments(long userId, String name, int postsId, String comment) throws JSONException {
        synchronized (mServer) {
            know(userId, name);
            comment(userId, postsId, comment, 0, 0);
        }
    }

    /** A user follows another. */
    public void userFollows(long userId, String name, long passiveId) {
        synchronized (mServer) {
            know(userId, name);
            mFollows.add(userId + ">" + passiveId);
        }
    }

    /** The administrators open a topic; returns its id. */
    public int publishTopic(String title, String description) throws JSONException {
        synchronized (mServer) {
            int id = mNextId++;
            mTopics.add(new JSONObject().put("id", id).put("title", title).put("description", description).put("img", "")
                    .put("type", 1).put("pageView", 0));
            return id;
        }
    }

    /** A user writes another a private message. */
    public void userWritesPrivately(long userId, String name, long toUserId, String content) throws JSONException {
        synchronized (mServer) {
            know(userId, name);
            letter(userId, toUserId, content);
        }
    }

    private void know(long userId, String name) {
        if (mServer.accountById(userId) == null && !mUsers.containsKey(userId)) {
            try {
                mUsers.put(userId, new JSONObject().put("userId", userId).put("name", name).put("role", 2));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A user as the app's community screens read one, seen by the given user (isFollow: -1, 1, 2 mutual). */
    JSONObject user(long userId, long seenBy) throws JSONException {
        StandInServer.Account account = mServer.accountById(userId);
        JSONObject user = new JSONObject().put("userId", userId).put("id", String.valueOf(userId));
        if (account != null) {
            user.put("name", account.profile.optString("name")).put("avatar", account.profile.optString("avatar"))
                    .put("userRole", 1).put("role", account.profile.optInt("role", 1));
        } else {
            JSONObject known = mUsers.get(userId);
            user.put("name", known == null ? "" : known.getString("name")).put("avatar", "").put("userRole", 2);
        }
        return user.put("isFollow", isFollow(seenBy, userId)).put("followCount", count(userId, true))
                .put("passiveCount", count(userId, false));
    }

    private int isFollow(long master, long passive) {
        if (!mFollows.contains(master + ">" + passive)) {
            return -1;
        }
        return mFollows.contains(passive + ">" + master) ? 2 : 1;
    }

    /** How many the user follows (true) or is followed by (false). */
    private int count(long userId, boolean following) {
        int count = 0;
        for (String follow : mFollows) {
            String[] ids = follow.split(">");
            count += ids[following ? 0 : 1].equals(String.valueOf(userId)) ? 1 : 0;
        }
        return count;
    }

    private int post(long userId, JSONObject post, int topicId) throws JSONException {
        int id = mNextId++;
        post.put("id", id).put("userId", userId).put("createTime", System.currentTimeMillis()).put("commentCount", 0)
                .put("praiseCount", 0).put("pictures", new JSONArray());
        for (JSONObject topic : mTopics) {
            if (topic.getInt("id") == topicId) {
                post.put("topics", new JSONArray().put(topic)).put("topicName", topic.getString("title"));
            }
        }
        mPosts.add(0, post);
        return id;
    }

    private JSONObject comment(long userId, int postsId, String text, int parentId, int referenceId) throws JSONException {
        JSONObject post = findPost(postsId);
        if (post == null) {
            return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "帖子不存在");
        }
        int id = mNextId++;
        mComments.computeIfAbsent(postsId, k -> new ArrayList<>()).add(new JSONObject().put("id", id).put("postsId", postsId)
                .put("userId", userId).put("comment", text).put("parentId", parentId).put("referenceId", referenceId)
                .put("createTime", System.currentTimeMillis()).put("praiseCount", 0));
        post.put("commentCount", post.getInt("commentCount") + 1);
        return StandInServer.ok().put("domain", new JSONObject().put("id", id));
    }

    /** The private thread of two users. */
    private static String thread(long a, long b) {
        return "p" + Math.min(a, b) + "_" + Math.max(a, b);
    }

    private JSONObject letter(long from, long to, String content) throws JSONException {
        JSONObject letter = new JSONObject().put("id", mNextId++).put("threadId", thread(from, to)).put("fromId", from)
                .put("toId", to).put("msgType", 0).put("msg", content).put("isRead", 0).put("createTime", System.currentTimeMillis());
        mLetters.add(letter);
        return letter;
    }

    /** The private messages of a thread, oldest first. */
    private List<JSONObject> letters(String threadId) throws JSONException {
        List<JSONObject> letters = new ArrayList<>();
        for (JSONObject letter : mLetters) {
            if (letter.getString("threadId").equals(threadId)) {
                letters.add(letter);
            }
        }
        return letters;
    }

    /** The private-chat answers: threads, a thread's records, read, send, start a thread. */
    private JSONObject privateChat(String action, String threadId, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        switch (action) {
            case "listMyChatThreads": {
                Map<String, List<JSONObject>> threads = new java.util.LinkedHashMap<>();
                for (int i = mLetters.size() - 1; i >= 0; i--) {
                    JSONObject letter = mLetters.get(i);
                    if (letter.getLong("fromId") == me.userId || letter.getLong("toId") == me.userId) {
                        threads.computeIfAbsent(letter.getString("threadId"), k -> new ArrayList<>()).add(letter);
                    }
                }
                List<JSONObject> items = new ArrayList<>();
                for (Map.Entry<String, List<JSONObject>> thread : threads.entrySet()) {
                    JSONObject last = thread.getValue().get(0);
                    int unread = 0;
                    for (JSONObject letter : thread.getValue()) {
                        unread += letter.getLong("toId") == me.userId && letter.getInt("isRead") == 0 ? 1 : 0;
                    }
                    long other = last.getLong("fromId") == me.userId ? last.getLong("toId") : last.getLong("fromId");
                    items.add(new JSONObject().put("chatThreadUsers", new JSONObject().put("threadId", thread.getKey())
                            .put("userId", me.userId).put("unread", unread)).put("lastChatMessage", last)
                            .put("otherUsers", new JSONArray().put(user(other, me.userId))));
                }
                return WorkbenchApi.page(items, p);
            }
            case "listChatThreadRecords": {
                // The newest page first; each page oldest first.
                List<JSONObject> letters = letters(threadId);
                int start = StandInServer.num(p, "start", 0);
                int limit = StandInServer.num(p, "limit", 20);
                JSONArray page = new JSONArray();
                for (int i = Math.max(0, letters.size() - start - limit); i < letters.size() - start; i++) {
                    page.put(letters.get(i));
                }
                String[] ids = threadId.substring(1).split("_");
                return StandInServer.ok().put("domain", new JSONObject().put("chatMessages", page).put("users", new JSONArray()
                        .put(user(Long.parseLong(ids[0]), me.userId)).put(user(Long.parseLong(ids[1]), me.userId))));
            }
            case "readMessage":
                for (JSONObject letter : letters(threadId)) {
                    if (letter.getLong("toId") == me.userId) {
                        letter.put("isRead", 1);
                    }
                }
                return StandInServer.ok();
            case "send": {
                String[] ids = StandInServer.str(p, "threadId").substring(1).split("_");
                long other = Long.parseLong(ids[0]) == me.userId ? Long.parseLong(ids[1]) : Long.parseLong(ids[0]);
                JSONObject letter = letter(me.userId, other, StandInServer.str(p, "msg"));
                letter.put("msgType", StandInServer.num(p, "msgType", 0));
                return StandInServer.ok().put("domain", letter.getInt("id"));
            }
            case "build_chat": {
                long other = Long.parseLong("0" + StandInServer.str(p, "otherId").replaceAll("\\D", ""));
                return StandInServer.ok().put("domain", new JSONObject().put("chatThread", new JSONObject()
                        .put("id", thread(me.userId, other))).put("otherUsers", new JSONArray().put(user(other, me.userId))));
            }
            default:
                return null;
        }
    }

    private JSONObject findPost(int id) throws JSONException {
        for (JSONObject post : mPosts) {
            if (post.getInt("id") == id) {
                return post;
            }
        }
        return null;
    }

    /** A post as seen by the given user: its author and whether the user praised it. */
    private JSONObject shown(JSONObject post, long seenBy) throws JSONException {
        Set<Long> praisers = mPraise.getOrDefault(post.getInt("id"), new LinkedHashSet<>());
        return new JSONObject(post.toString()).put("user", user(post.getLong("userId"), seenBy))
                .put("praiseCount", praisers.size()).put("isAlreadyPraise", praisers.contains(seenBy) ? 1 : 0)
                .put("isFollow", isFollow(seenBy, post.getLong("userId")));
    }

    public JSONObject route(String path, Map<String, Object> p, StandInServer.Account me) throws JSONException {
        if (path.startsWith("/weitang/chat/message/public/")) {
            String[] parts = path.substring("/weitang/chat/message/public/".length()).split("/");
            return privateChat(parts[0], parts.length > 1 ? parts[1] : "", p, me);
        }
        int postsId = StandInServer.num(p, "postsId", 0);
        long passiveId = Long.parseLong("0" + StandInServer.str(p, "passiveId").replaceAll("\\D", ""));
        switch (path) {
            case "/weitang/bbs/posts/publish": {
                JSONObject post = new JSONObject().put("type", StandInServer.num(p, "type", 1))
                        .put("content", StandInServer.str(p, "content")).put("title", StandInServer.str(p, "title"))
                        .put("logo", StandInServer.str(p, "logo")).put("url", StandInServer.str(p, "url"))
                        .put("kId", StandInServer.num(p, "kId", 0));
                return StandInServer.ok().put("domain", new JSONObject().put("id", post(me.userId, post, StandInServer.num(p, "topicId", 0))));
            }
            case "/weitang/bbs/posts/comment/list": {
                // The top-level comments, each with its replies.
                List<JSONObject> top = new ArrayList<>();
                for (JSONObject comment : mComments.getOrDefault(postsId, new ArrayList<>())) {
                    JSONObject shown = new JSONObject(comment.toString());
                    JSONObject author = user(comment.getLong("userId"), me.userId);
                    // A doctor's comment carries the role; a patient's none.
                    shown.put("name", author.getString("name")).put("avatar", author.getString("avatar"))
                            .put("role", author.opt("role"));
                    if (comment.getInt("parentId") == 0) {
                        top.add(shown.put("replyList", new JSONArray()));
                    } else {
                        for (JSONObject parent : top) {
                            if (parent.getInt("id") == comment.getInt("parentId")) {
                                parent.getJSONArray("replyList").put(shown);
                            }
                        }
                    }
                }
                return WorkbenchApi.page(top, p);
            }
            case "/weitang/bbs/posts/add/comment":
                return comment(me.userId, postsId, StandInServer.str(p, "comment"), StandInServer.num(p, "parentId", 0),
                        StandInServer.num(p, "referenceId", 0));
            case "/weitang/bbs/posts/delete/comment":
                for (List<JSONObject> comments : mComments.values()) {
                    for (JSONObject comment : new ArrayList<>(comments)) {
                        if (comment.getInt("id") == StandInServer.num(p, "commentId", 0) && comment.getLong("userId") == me.userId) {
                            comments.remove(comment);
                            JSONObject post = findPost(comment.getInt("postsId"));
                            post.put("commentCount", Math.max(0, post.getInt("commentCount") - 1));
                            return StandInServer.ok();
                        }
                    }
                }
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "评论不存在");
            case "/weitang/bbs/posts/add/praise":
            case "/weitang/bbs/posts/cancel/praise":
                if (findPost(postsId) == null) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "帖子不存在");
                }
                Set<Long> praisers = mPraise.computeIfAbsent(postsId, k -> new LinkedHashSet<>());
                if (path.endsWith("/add/praise")) {
                    praisers.add(me.userId);
                } else {
                    praisers.remove(me.userId);
                }
                return StandInServer.ok();
            case "/weitang/bbs/posts/topic": {
                List<JSONObject> posts = new ArrayList<>();
                for (JSONObject post : mPosts) {
                    JSONArray topics = post.optJSONArray("topics");
                    if (topics != null && String.valueOf(topics.getJSONObject(0).getInt("id")).equals(StandInServer.str(p, "topicId"))) {
                        posts.add(shown(post, me.userId));
                    }
                }
                return WorkbenchApi.page(posts, p);
            }
            case "/weitang/bbs/follow/user_info":
                return StandInServer.ok().put("domain", user(passiveId, me.userId));
            case "/weitang/bbs/follow/add":
            case "/weitang/bbs/follow/cancel":
                if (path.endsWith("/add")) {
                    mFollows.add(me.userId + ">" + passiveId);
                } else {
                    mFollows.remove(me.userId + ">" + passiveId);
                }
                return StandInServer.ok().put("domain", new JSONObject().put("status", isFollow(me.userId, passiveId))
                        .put("passiveId", passiveId));
            case "/weitang/bbs/follow/master_list":
            case "/weitang/bbs/follow/passive_list": {
                // Whom the master follows, or who follows the master (each row is the follow: its
                // masterId follows its passiveId); status is as the asking user sees the other.
                String masterId = StandInServer.str(p, "masterId");
                boolean following = path.endsWith("/master_list");
                List<JSONObject> people = new ArrayList<>();
                for (String follow : mFollows) {
                    String[] ids = follow.split(">");
                    if (ids[following ? 0 : 1].equals(masterId)) {
                        long other = Long.parseLong(ids[following ? 1 : 0]);
                        JSONObject user = user(other, me.userId);
                        people.add(new JSONObject().put("id", people.size() + 1).put("masterId", Long.parseLong(ids[0]))
                                .put("passiveId", Long.parseLong(ids[1])).put("name", user.getString("name")).put("avatar", user.getString("avatar"))
                                .put("userRole", user.getInt("userRole")).put("status", user.getInt("isFollow")));
                    }
                }
                return WorkbenchApi.page(people, p);
            }
            default:
                break;
        }
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("/weitang/bbs/(posts/fetch|posts|posts/delete|topic|topic/list|topic/mark_read)/(\\d+)")
                .matcher(path);
        if (!m.matches()) {
            return null;
        }
        long id = Long.parseLong(m.group(2));
        switch (m.group(1)) {
            case "posts/fetch": {
                // A user's posts: the posts page reads them from the domain.
                List<JSONObject> posts = new ArrayList<>();
                for (JSONObject post : mPosts) {
                    if (post.getLong("userId") == id) {
                        posts.add(shown(post, me.userId));
                    }
                }
                return StandInServer.ok().put("domain", new JSONObject().put("itemList", WorkbenchApi.page(posts, p).getJSONArray("itemList")));
            }
            case "posts": {
                JSONObject post = findPost((int) id);
                return post == null ? StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "帖子不存在")
                        : StandInServer.ok().put("domain", shown(post, me.userId));
            }
            case "posts/delete": {
                JSONObject post = findPost((int) id);
                if (post == null || post.getLong("userId") != me.userId) {
                    return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "帖子不存在");
                }
                mPosts.remove(post);
                return StandInServer.ok();
            }
            case "topic":
                for (JSONObject topic : mTopics) {
                    if (topic.getInt("id") == id) {
                        return StandInServer.ok().put("domain", topic);
                    }
                }
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "话题不存在");
            case "topic/list": {
                // The other topics, as recommendations beside this one.
                List<JSONObject> others = new ArrayList<>();
                for (JSONObject topic : mTopics) {
                    if (topic.getInt("id") != id) {
                        others.add(topic);
                    }
                }
                return StandInServer.list(new JSONArray(others));
            }
            default: // topic/mark_read: one more view of the topic
                for (JSONObject topic : mTopics) {
                    if (topic.getInt("id") == id) {
                        topic.put("pageView", topic.getInt("pageView") + 1);
                        return StandInServer.ok().put("extendedProperties", new JSONObject().put("pageView", topic.getInt("pageView")));
                    }
                }
                return StandInServer.fail(StandInServer.STATUS_NOT_FOUND, "话题不存在");
        }
    }
}
