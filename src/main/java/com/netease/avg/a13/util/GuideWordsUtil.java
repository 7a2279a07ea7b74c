/*
 * Keeps in-memory counters of what the user did on dynamic pages, picks random words for guide
 * texts, and tracks whether this run made today's first visit to the dynamic and community pages.
 * Counters are plain static fields that callers set. The visit days are compared against values
 * stored in shared preferences, one key per page.
 */
package com.netease.avg.a13.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.avg.a13.AppConfig;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * Counters of what the user did on dynamic pages (browsed, liked, commented, collected), which
 * decide when a guide tip shows, the tips' words, and whether today is the first visit.
 */
public class GuideWordsUtil {
    private static final String PREFS = "a13_guide_words";
    /**
     * Each getter returns one entry of its array, chosen at random by pick.
     */
    private static final String[] TIPS = {"喜欢就点个赞吧", "觉得不错就点个赞吧"};
    private static final String[] LIKES = {"点赞成功", "感谢你的喜欢"};
    private static final String[] COMMENTS = {"说点什么吧", "来聊聊你的看法吧"};
    private static final String[] ADD_DYNAMICS = {"来发布一条动态吧", "分享你的新鲜事吧"};
    private static final Random RANDOM = new Random();

    /**
     * Kept only in memory, so they start at 0 in every process.
     */
    private static int browse;
    private static int collection;
    private static int like;
    private static int comment;
    private static int like_comment;
    private static String firstDynamicDay;
    private static String firstCommunityDay;

    public static int getBrowse() {
        return browse;
    }

    public static void setBrowse(int browse) {
        GuideWordsUtil.browse = browse;
    }

    public static int getCollection() {
        return collection;
    }

    public static void setCollection(int collection) {
        GuideWordsUtil.collection = collection;
    }

    public static int getLike() {
        return like;
    }

    public static void setLike(int like) {
        GuideWordsUtil.like = like;
    }

    public static int getComment() {
        return comment;
    }

    public static void setComment(int comment) {
        GuideWordsUtil.comment = comment;
    }

    public static int getLike_comment() {
        return like_comment;
    }

    public static void setLike_comment(int like_comment) {
        GuideWordsUtil.like_comment = like_comment;
    }

    public static String getTips() {
        return pick(TIPS);
    }

    public static String getLikes() {
        return pick(LIKES);
    }

    public static String getComments() {
        return pick(COMMENTS);
    }

    public static String getAddDynamics() {
        return pick(ADD_DYNAMICS);
    }

    /**
     * True all day in the run that made today's first dynamic page visit.
     */
    public static synchronized boolean isTodayFirstDynamic() {
        // synchronized so that the preferences check and the field update happen together. Trace:
        // the first call today finds a stored day that is not today, stores today and returns it,
        // so the result is true, and it stays true for the rest of this run. A new run later the
        // same day finds today already stored, keeps its null field, and gets false.
        firstDynamicDay = markDay("dynamic_day", firstDynamicDay);
        return today().equals(firstDynamicDay);
    }

    public static synchronized boolean isTodayFirstCommunity() {
        firstCommunityDay = markDay("community_day", firstCommunityDay);
        return today().equals(firstCommunityDay);
    }

    /**
     * Returns today when the stored day is not today (and stores it), else what this run had.
     */
    private static String markDay(String key, String current) {
        String today = today();
        Context context = AppConfig.appContext;
        if (context == null) {
            // With no context, the first call in a run counts as today's first visit, and later
            // calls keep that answer.
            return current == null ? today : current;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!today.equals(prefs.getString(key, ""))) {
            prefs.edit().putString(key, today).apply();
            return today;
        }
        return current;
    }

    private static String today() {
        // A new formatter on each call, since SimpleDateFormat must not be shared between threads;
        // it uses the default time zone.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private static String pick(String[] words) {
        return words[RANDOM.nextInt(words.length)];
    }
}
