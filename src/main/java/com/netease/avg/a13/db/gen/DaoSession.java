/*
 * Gives one session its own set of fifteen DAOs, each built on a private copy of the master's
 * DaoConfig. The constructor copies each config, gives the copy an identity scope of the requested
 * type, builds the DAO on it, and registers the DAO under its entity class so that the session's
 * generic entity methods can find it. These identity scopes are the shared state: objects loaded
 * through a DAO stay cached there until clear empties them. Sessions come from
 * DaoMaster.newSession, and callers reach the DAOs through the getters.
 */
package com.netease.avg.a13.db.gen;

import com.netease.avg.a13.db.entity.ArchiveDataBean;
import com.netease.avg.a13.db.entity.BannerDBBean;
import com.netease.avg.a13.db.entity.DynamicHomeBean;
import com.netease.avg.a13.db.entity.ExcellenBean;
import com.netease.avg.a13.db.entity.GameConfigBean;
import com.netease.avg.a13.db.entity.HomePage;
import com.netease.avg.a13.db.entity.HomePageNew;
import com.netease.avg.a13.db.entity.HotTopicBean;
import com.netease.avg.a13.db.entity.NewTopicBean;
import com.netease.avg.a13.db.entity.RankBean;
import com.netease.avg.a13.db.entity.RealmSearchHistoryBean;
import com.netease.avg.a13.db.entity.RealmUserInfoBean;
import com.netease.avg.a13.db.entity.ResourceBean;
import com.netease.avg.a13.db.entity.TopicDraftDataBean;
import com.netease.avg.a13.db.entity.UserInfoBeanNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * {@inheritdoc}.
 *
 * @see AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the master's configs. Each copy holds this session's identity scope
     * for one entity type, and clear empties it.
     */
    private final DaoConfig archiveDataBeanDaoConfig;
    private final DaoConfig bannerDBBeanDaoConfig;
    private final DaoConfig dynamicHomeBeanDaoConfig;
    private final DaoConfig excellenBeanDaoConfig;
    private final DaoConfig gameConfigBeanDaoConfig;
    private final DaoConfig homePageDaoConfig;
    private final DaoConfig homePageNewDaoConfig;
    private final DaoConfig hotTopicBeanDaoConfig;
    private final DaoConfig newTopicBeanDaoConfig;
    private final DaoConfig rankBeanDaoConfig;
    private final DaoConfig realmSearchHistoryBeanDaoConfig;
    private final DaoConfig realmUserInfoBeanDaoConfig;
    private final DaoConfig resourceBeanDaoConfig;
    private final DaoConfig topicDraftDataBeanDaoConfig;
    private final DaoConfig userInfoBeanNewDaoConfig;

    /**
     * One DAO per entity type, created once in the constructor and returned by the matching getter
     * for the whole life of the session.
     */
    private final ArchiveDataBeanDao archiveDataBeanDao;
    private final BannerDBBeanDao bannerDBBeanDao;
    private final DynamicHomeBeanDao dynamicHomeBeanDao;
    private final ExcellenBeanDao excellenBeanDao;
    private final GameConfigBeanDao gameConfigBeanDao;
    private final HomePageDao homePageDao;
    private final HomePageNewDao homePageNewDao;
    private final HotTopicBeanDao hotTopicBeanDao;
    private final NewTopicBeanDao newTopicBeanDao;
    private final RankBeanDao rankBeanDao;
    private final RealmSearchHistoryBeanDao realmSearchHistoryBeanDao;
    private final RealmUserInfoBeanDao realmUserInfoBeanDao;
    private final ResourceBeanDao resourceBeanDao;
    private final TopicDraftDataBeanDao topicDraftDataBeanDao;
    private final UserInfoBeanNewDao userInfoBeanNewDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope off the master's shared config, so two
        // sessions do not share cached objects. A DAO class missing from daoConfigMap makes get
        // return null, and the clone call then throws a NullPointerException.
        archiveDataBeanDaoConfig = daoConfigMap.get(ArchiveDataBeanDao.class).clone();
        // The type chosen in DaoMaster.newSession sets the kind of cache; with
        // IdentityScopeType.None no objects are cached.
        archiveDataBeanDaoConfig.initIdentityScope(type);

        bannerDBBeanDaoConfig = daoConfigMap.get(BannerDBBeanDao.class).clone();
        bannerDBBeanDaoConfig.initIdentityScope(type);

        dynamicHomeBeanDaoConfig = daoConfigMap.get(DynamicHomeBeanDao.class).clone();
        dynamicHomeBeanDaoConfig.initIdentityScope(type);

        excellenBeanDaoConfig = daoConfigMap.get(ExcellenBeanDao.class).clone();
        excellenBeanDaoConfig.initIdentityScope(type);

        gameConfigBeanDaoConfig = daoConfigMap.get(GameConfigBeanDao.class).clone();
        gameConfigBeanDaoConfig.initIdentityScope(type);

        homePageDaoConfig = daoConfigMap.get(HomePageDao.class).clone();
        homePageDaoConfig.initIdentityScope(type);

        homePageNewDaoConfig = daoConfigMap.get(HomePageNewDao.class).clone();
        homePageNewDaoConfig.initIdentityScope(type);

        hotTopicBeanDaoConfig = daoConfigMap.get(HotTopicBeanDao.class).clone();
        hotTopicBeanDaoConfig.initIdentityScope(type);

        newTopicBeanDaoConfig = daoConfigMap.get(NewTopicBeanDao.class).clone();
        newTopicBeanDaoConfig.initIdentityScope(type);

        rankBeanDaoConfig = daoConfigMap.get(RankBeanDao.class).clone();
        rankBeanDaoConfig.initIdentityScope(type);

        realmSearchHistoryBeanDaoConfig = daoConfigMap.get(RealmSearchHistoryBeanDao.class).clone();
        realmSearchHistoryBeanDaoConfig.initIdentityScope(type);

        realmUserInfoBeanDaoConfig = daoConfigMap.get(RealmUserInfoBeanDao.class).clone();
        realmUserInfoBeanDaoConfig.initIdentityScope(type);

        resourceBeanDaoConfig = daoConfigMap.get(ResourceBeanDao.class).clone();
        resourceBeanDaoConfig.initIdentityScope(type);

        topicDraftDataBeanDaoConfig = daoConfigMap.get(TopicDraftDataBeanDao.class).clone();
        topicDraftDataBeanDaoConfig.initIdentityScope(type);

        userInfoBeanNewDaoConfig = daoConfigMap.get(UserInfoBeanNewDao.class).clone();
        userInfoBeanNewDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config has its scope set, so each DAO receives a
        // config that is already complete. Each DAO also gets this session.
        archiveDataBeanDao = new ArchiveDataBeanDao(archiveDataBeanDaoConfig, this);
        bannerDBBeanDao = new BannerDBBeanDao(bannerDBBeanDaoConfig, this);
        dynamicHomeBeanDao = new DynamicHomeBeanDao(dynamicHomeBeanDaoConfig, this);
        excellenBeanDao = new ExcellenBeanDao(excellenBeanDaoConfig, this);
        gameConfigBeanDao = new GameConfigBeanDao(gameConfigBeanDaoConfig, this);
        homePageDao = new HomePageDao(homePageDaoConfig, this);
        homePageNewDao = new HomePageNewDao(homePageNewDaoConfig, this);
        hotTopicBeanDao = new HotTopicBeanDao(hotTopicBeanDaoConfig, this);
        newTopicBeanDao = new NewTopicBeanDao(newTopicBeanDaoConfig, this);
        rankBeanDao = new RankBeanDao(rankBeanDaoConfig, this);
        realmSearchHistoryBeanDao = new RealmSearchHistoryBeanDao(realmSearchHistoryBeanDaoConfig, this);
        realmUserInfoBeanDao = new RealmUserInfoBeanDao(realmUserInfoBeanDaoConfig, this);
        resourceBeanDao = new ResourceBeanDao(resourceBeanDaoConfig, this);
        topicDraftDataBeanDao = new TopicDraftDataBeanDao(topicDraftDataBeanDaoConfig, this);
        userInfoBeanNewDao = new UserInfoBeanNewDao(userInfoBeanNewDaoConfig, this);

        // Maps each entity class to its DAO so that entity-typed calls on the session, such as
        // insert or load, are routed to the right DAO. An entity class missing here cannot be
        // handled through those calls.
        registerDao(ArchiveDataBean.class, archiveDataBeanDao);
        registerDao(BannerDBBean.class, bannerDBBeanDao);
        registerDao(DynamicHomeBean.class, dynamicHomeBeanDao);
        registerDao(ExcellenBean.class, excellenBeanDao);
        registerDao(GameConfigBean.class, gameConfigBeanDao);
        registerDao(HomePage.class, homePageDao);
        registerDao(HomePageNew.class, homePageNewDao);
        registerDao(HotTopicBean.class, hotTopicBeanDao);
        registerDao(NewTopicBean.class, newTopicBeanDao);
        registerDao(RankBean.class, rankBeanDao);
        registerDao(RealmSearchHistoryBean.class, realmSearchHistoryBeanDao);
        registerDao(RealmUserInfoBean.class, realmUserInfoBeanDao);
        registerDao(ResourceBean.class, resourceBeanDao);
        registerDao(TopicDraftDataBean.class, topicDraftDataBeanDao);
        registerDao(UserInfoBeanNew.class, userInfoBeanNewDao);
    }
    
    /**
     * Empties each DAO's identity scope without touching the database. Later loads read rows again
     * and return new objects; objects loaded earlier remain usable but are no longer the cached
     * instance for their key.
     */
    public void clear() {
        archiveDataBeanDaoConfig.clearIdentityScope();
        bannerDBBeanDaoConfig.clearIdentityScope();
        dynamicHomeBeanDaoConfig.clearIdentityScope();
        excellenBeanDaoConfig.clearIdentityScope();
        gameConfigBeanDaoConfig.clearIdentityScope();
        homePageDaoConfig.clearIdentityScope();
        homePageNewDaoConfig.clearIdentityScope();
        hotTopicBeanDaoConfig.clearIdentityScope();
        newTopicBeanDaoConfig.clearIdentityScope();
        rankBeanDaoConfig.clearIdentityScope();
        realmSearchHistoryBeanDaoConfig.clearIdentityScope();
        realmUserInfoBeanDaoConfig.clearIdentityScope();
        resourceBeanDaoConfig.clearIdentityScope();
        topicDraftDataBeanDaoConfig.clearIdentityScope();
        userInfoBeanNewDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the same instance on every call, and that instance shares this session's
     * ArchiveDataBean identity scope.
     */
    public ArchiveDataBeanDao getArchiveDataBeanDao() {
        return archiveDataBeanDao;
    }

    public BannerDBBeanDao getBannerDBBeanDao() {
        return bannerDBBeanDao;
    }

    public DynamicHomeBeanDao getDynamicHomeBeanDao() {
        return dynamicHomeBeanDao;
    }

    public ExcellenBeanDao getExcellenBeanDao() {
        return excellenBeanDao;
    }

    public GameConfigBeanDao getGameConfigBeanDao() {
        return gameConfigBeanDao;
    }

    public HomePageDao getHomePageDao() {
        return homePageDao;
    }

    public HomePageNewDao getHomePageNewDao() {
        return homePageNewDao;
    }

    public HotTopicBeanDao getHotTopicBeanDao() {
        return hotTopicBeanDao;
    }

    public NewTopicBeanDao getNewTopicBeanDao() {
        return newTopicBeanDao;
    }

    public RankBeanDao getRankBeanDao() {
        return rankBeanDao;
    }

    public RealmSearchHistoryBeanDao getRealmSearchHistoryBeanDao() {
        return realmSearchHistoryBeanDao;
    }

    public RealmUserInfoBeanDao getRealmUserInfoBeanDao() {
        return realmUserInfoBeanDao;
    }

    public ResourceBeanDao getResourceBeanDao() {
        return resourceBeanDao;
    }

    public TopicDraftDataBeanDao getTopicDraftDataBeanDao() {
        return topicDraftDataBeanDao;
    }

    /**
     * Like the other getters, this only reads a field; it creates nothing lazily and never returns
     * null once the constructor has finished.
     */
    public UserInfoBeanNewDao getUserInfoBeanNewDao() {
        return userInfoBeanNewDao;
    }

}
