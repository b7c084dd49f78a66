// Backend stand-in: the novel side of the drama endpoints (books of the story tabs, reading history, chapters read and unlocked).
package com.shupingshijie.dj02.server;

import com.obbevel.mygold.drama.DramaItem;
import com.obbevel.mygold.drama.model.DramaGroupModel;
import com.obbevel.mygold.service.ReadTimerBackend;
import com.shupingshijie.dj02.server.BackendServer.HttpError;
import com.shupingshijie.dj02.server.BackendServer.Request;
import com.shupingshijie.dj02.server.BackendState.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Books travel as DramaItems of src "story" whose id is the novel SDK's book id; the app fills in
 * the rest from the SDK. DramaHandlers hands these calls over: getDramasV5 of a book type,
 * getDramasHistoryV4 from the story history, and dramaVideoCompleted / unlockDrama of src "ttStory".
 */
final class StoryHandlers {
    static final String SRC_BOOK = "story";
    static final String SRC_READER = "ttStory";
    static final String HISTORY_FROM = "StoryHistoryFragment";

    private final BackendState st;

    StoryHandlers(BackendState st) {
        this.st = st;
    }

    static boolean isBookType(String type) {
        return BackendState.BOOK_TYPES.contains(type);
    }

    private String book(String id) {
        if (id == null || !st.books.containsKey(id)) {
            throw new HttpError(404, "no such book: " + id);
        }
        return id;
    }

    private DramaItem item(String id, User u) {
        DramaItem it = new DramaItem();
        it.id = id;
        it.src = SRC_BOOK;
        it.pos = u == null ? 0 : u.booksRead.getOrDefault(id, 0);
        return it;
    }

    /** A page of the books of one tab type, as one group. */
    Object list(Request r, String type) {
        List<String> ids = st.books.entrySet().stream().filter(e -> e.getValue().equals(type)).map(e -> e.getKey())
                .collect(Collectors.toList());
        DramaGroupModel g = new DramaGroupModel();
        g.style = "rec";
        g.list = DramaHandlers.page(ids, r.intParam("offset"), r.intParam("count")).stream().map(id -> item(id, r.user)).collect(Collectors.toList());
        ReadTimerBackend.GetDramasResV5 res = new ReadTimerBackend.GetDramasResV5();
        res.all = new ArrayList<>(Collections.singletonList(g));
        return res;
    }

    /** The books the user read, latest first, with the last chapter read. */
    List<DramaItem> history(User u, int offset, int count) {
        List<String> ids = new ArrayList<>();
        if (u != null) {
            ids.addAll(u.booksRead.keySet());
            Collections.reverse(ids);
        }
        return DramaHandlers.page(ids, offset, count).stream().map(id -> item(id, u)).collect(Collectors.toList());
    }

    /** A chapter read to its end. */
    Object completed(Request r) {
        User u = r.login();
        String id = book(r.param("dramaId"));
        u.booksRead.remove(id);
        u.booksRead.put(id, r.intParam("index"));
        return null;
    }

    /** Whether the story config locks the chapter: unlockStartPosition, then every (unlockInterval + 1)th. */
    boolean locked(int chapter) {
        int start = Math.max(1, st.storyConfig.unlockStartPosition);
        return chapter >= start && (chapter - start) % (1 + st.storyConfig.unlockInterval) == 0;
    }

    /**
     * A locked chapter is recorded (and its reward paid) once, only when the request names the
     * reward ad watched for it; the reader's other reports (pages read, an unlock without an ad)
     * change nothing.
     */
    Object unlock(Request r, ReadTimerBackend.UnlockDramaReq req) {
        User u = r.login();
        String key = SRC_BOOK + ":" + book(req.dramaId) + ":" + req.dramaPos;
        ReadTimerBackend.UnlockDramaRes res = new ReadTimerBackend.UnlockDramaRes();
        int chapter = Integer.parseInt(req.dramaPos.trim());
        if (!locked(chapter) || u.unlocked.contains(key)) {
            res.unlockCount = 1;
        } else if (req.adCompleted && req.ad != null && !req.ad.isEmpty()) {
            u.unlocked.add(key);
            res.unlockCount = 1;
            st.reward(u, DramaHandlers.UNLOCK_REWARD_FEN);
            u.exp += DramaHandlers.UNLOCK_REWARD_EXP;
            res.rmb = BackendState.yuan(DramaHandlers.UNLOCK_REWARD_FEN);
            res.exp = Integer.toString(DramaHandlers.UNLOCK_REWARD_EXP);
        }
        return res;
    }
}
