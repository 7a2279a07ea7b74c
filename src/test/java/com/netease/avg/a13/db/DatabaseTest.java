/*
 * Exercises the app's local database code under Robolectric: the generated greenDAO session for
 * game saves, and the draft and user-info utility classes built on the app's shared database. Each
 * test writes rows, reads them back and checks ordering, filtering, replacement and deletion. The
 * draft test also counts the DraftChangeEvents posted on the default EventBus while it runs. The
 * upgrade test lowers the stored schema version and clears DaoManager's singleton, so that
 * reopening the database runs the upgrade path; it then checks that the stored row is still there.
 */
package com.netease.avg.a13.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.netease.avg.a13.bean.TopicDetailBean;
import com.netease.avg.a13.db.entity.ArchiveDataBean;
import com.netease.avg.a13.db.entity.RealmUserInfoBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.event.DraftChangeEvent;
import com.netease.avg.a13.db.gen.ArchiveDataBeanDao;
import com.netease.avg.a13.db.gen.DaoMaster;
import com.netease.avg.a13.db.gen.DaoSession;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void gameSavesInsertReadUpdateDelete() {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "saves.db");
        ArchiveDataBeanDao dao = session.getArchiveDataBeanDao();
        dao.insert(new ArchiveDataBean("s1", "7", "a.png", "{\"n\":1}", "第一章", 0, 0, 100L, 100L, 1));
        dao.insert(new ArchiveDataBean("s2", "7", "b.png", "{\"n\":2}", "第二章", 1, 0, 200L, 200L, 2));
        // Clearing the session's identity scope makes the loads below read rows back from the
        // database instead of returning the cached entity objects.
        session.clear();

        // The assertions below read back gameid, savename, position and isauto from the values
        // passed to the constructors above.
        ArchiveDataBean one = dao.load("s1");
        assertEquals("7", one.getGameid());
        assertEquals("第一章", one.getSavename());
        assertEquals(Integer.valueOf(1), one.getPosition());
        assertEquals(1, dao.load("s2").getIsauto());

        one.setSave("{\"n\":3}");
        one.setModifytime(300L);
        dao.update(one);
        // Cleared again, so that the reload shows what update() wrote rather than the modified
        // object still in memory.
        session.clear();
        assertEquals("{\"n\":3}", dao.load("s1").getSave());
        assertEquals(300L, dao.load("s1").getModifytime());

        dao.deleteByKey("s2");
        assertNull(dao.load("s2"));
        // After deleting s2, only s1 is left.
        assertEquals(1, dao.count());
    }

    @Test
    public void topicDraftsOfOneUserNewestFirstThenDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        TopicDraftDaoUtils drafts = new TopicDraftDaoUtils(context);
        DraftEvents events = new DraftEvents();
        EventBus.getDefault().register(events);
        try {
            assertTrue(drafts.insertData(7, "d1", draft("旧稿")));
            // The short pauses keep the three inserts' times apart, so the newest-first order
            // asserted below is decided.
            Thread.sleep(5);
            assertTrue(drafts.insertData(8, "d2", draft("别人的稿")));
            Thread.sleep(5);
            assertTrue(drafts.insertData(7, "d3", draft("新稿")));

            List<TopicDraftDataBean> mine = drafts.queryAll(7);
            // Only user 7's drafts come back, with d3 (inserted last) before d1; user 8's d2 is
            // left out.
            assertEquals(Arrays.asList("d3", "d1"), draftIds(mine));
            assertEquals("新稿", mine.get(0).toDataBean().getTitle());
            assertEquals("d3", mine.get(0).toDataBean().getDraftId());
            assertEquals("别人的稿", drafts.queryOne("d2").toDataBean().getTitle());

            assertTrue(drafts.deleteItem("d1"));
            // Deletion works both by draft id and by a loaded bean.
            assertTrue(drafts.deleteItem(drafts.queryOne("d3")));
            assertTrue(drafts.queryAll(7).isEmpty());
            assertNull(drafts.queryOne("d1"));
            assertEquals(Arrays.asList("d2"), draftIds(drafts.queryAll(8)));
            // Five events match the three inserts and two deletes above.
            assertEquals(5, events.count);
        } finally {
            // Unregistered in finally, so a failed assertion does not leave the subscriber on the
            // shared default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void cachedUserKeepsOnlyTheLastInsertedThenCleared() {
        UserInfoDaoUtils users = new UserInfoDaoUtils(RuntimeEnvironment.getApplication());
        assertTrue(users.insertData(new RealmUserInfoBean(null, "a.png", 5, "星野", "", "13800000000", 0L, 1)));
        // The second insert replaces the first cached user instead of adding a row, as the single
        // result below shows.
        assertTrue(users.insertData(new RealmUserInfoBean(null, "b.png", 9, "月见", "作者", "13900000000", 100L, 2)));

        List<RealmUserInfoBean> all = users.queryAll();
        assertEquals(1, all.size());
        assertEquals("月见", all.get(0).getUserName());
        assertEquals(9, all.get(0).getCoin());

        assertTrue(users.deleteAll());
        assertTrue(users.queryAll().isEmpty());
    }

    @Test
    public void anAppUpdateRaisingTheSchemaKeepsStoredRows() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(new UserInfoDaoUtils(context).insertData(new RealmUserInfoBean(null, "a.png", 5, "星野", "", "13800000000", 0L, 1)));
        SQLiteDatabase db = context.openOrCreateDatabase("avg_a13.db", Context.MODE_PRIVATE, null);
        // One below the current schema version, so that the next open treats the file as an older
        // database and runs the upgrade.
        db.setVersion(DaoMaster.SCHEMA_VERSION - 1);
        db.close();
        // DaoManager's static sInstance is cleared so that the next UserInfoDaoUtils builds a new
        // manager and reopens the file, rather than reusing the open connection.
        Field instance = DaoManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);

        List<RealmUserInfoBean> all = new UserInfoDaoUtils(context).queryAll();
        assertEquals(1, all.size());
        assertEquals("星野", all.get(0).getUserName());
    }

    private static TopicDetailBean.DataBean draft(String title) {
        TopicDetailBean.DataBean bean = new TopicDetailBean.DataBean();
        bean.setType(1);
        bean.setTitle(title);
        return bean;
    }

    private static List<String> draftIds(List<TopicDraftDataBean> beans) {
        List<String> ids = new ArrayList<>();
        for (TopicDraftDataBean bean : beans) {
            ids.add(bean.getMDraftId());
        }
        return ids;
    }

    public static class DraftEvents {
        int count;

        /**
         * Public, so that EventBus can find this subscriber method on registration.
         */
        @Subscribe
        public void onDraftChange(DraftChangeEvent event) {
            count++;
        }
    }
}
