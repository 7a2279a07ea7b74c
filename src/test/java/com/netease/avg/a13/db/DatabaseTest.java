package com.netease.avg.a13.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.netease.avg.a13.db.entity.ArchiveDataBean;
import com.netease.avg.a13.db.gen.ArchiveDataBeanDao;
import com.netease.avg.a13.db.gen.DaoMaster;
import com.netease.avg.a13.db.gen.DaoSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseTest {

    @Test
    public void gameSavesInsertReadUpdateDelete() {
        DaoSession session = DaoMaster.newDevSession(RuntimeEnvironment.getApplication(), "saves.db");
        ArchiveDataBeanDao dao = session.getArchiveDataBeanDao();
        dao.insert(new ArchiveDataBean("s1", "7", "a.png", "{\"n\":1}", "第一章", 0, 0, 100L, 100L, 1));
        dao.insert(new ArchiveDataBean("s2", "7", "b.png", "{\"n\":2}", "第二章", 1, 0, 200L, 200L, 2));
        session.clear();

        ArchiveDataBean one = dao.load("s1");
        assertEquals("7", one.getGameid());
        assertEquals("第一章", one.getSavename());
        assertEquals(Integer.valueOf(1), one.getPosition());
        assertEquals(1, dao.load("s2").getIsauto());

        one.setSave("{\"n\":3}");
        one.setModifytime(300L);
        dao.update(one);
        session.clear();
        assertEquals("{\"n\":3}", dao.load("s1").getSave());
        assertEquals(300L, dao.load("s1").getModifytime());

        dao.deleteByKey("s2");
        assertNull(dao.load("s2"));
        assertEquals(1, dao.count());
    }
}
