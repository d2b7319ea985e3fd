/*
 * Holds one DAO per entity type for a single session. The constructor clones each DaoConfig from
 * the master's map and gives each clone its own identity scope of the requested type. It then
 * builds the DAOs on those clones and registers each one under its entity class, so the base
 * session's generic insert and load calls dispatch to the right DAO. clear() empties the scopes.
 */
package com.greendao;

import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;
import com.valnerix.yjw.futuresguess.entity.table.TestGreenDao;
import com.valnerix.yjw.futuresguess.entity.table.UserAttentionTable;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig browsingHistoryTableDaoConfig;
    public final DaoConfig testGreenDaoDaoConfig;
    public final DaoConfig userAttentionTableDaoConfig;

    public final BrowsingHistoryTableDao browsingHistoryTableDao;
    public final TestGreenDaoDao testGreenDaoDao;
    public final UserAttentionTableDao userAttentionTableDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning is needed because initIdentityScope changes the config; without it, sessions
        // built from one master would share cached entities.
        browsingHistoryTableDaoConfig = daoConfigMap.get(BrowsingHistoryTableDao.class).clone();
        browsingHistoryTableDaoConfig.initIdentityScope(type);

        testGreenDaoDaoConfig = daoConfigMap.get(TestGreenDaoDao.class).clone();
        testGreenDaoDaoConfig.initIdentityScope(type);

        userAttentionTableDaoConfig = daoConfigMap.get(UserAttentionTableDao.class).clone();
        userAttentionTableDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so it is tied to the session's scoped configs.
        browsingHistoryTableDao = new BrowsingHistoryTableDao(browsingHistoryTableDaoConfig, this);
        testGreenDaoDao = new TestGreenDaoDao(testGreenDaoDaoConfig, this);
        userAttentionTableDao = new UserAttentionTableDao(userAttentionTableDaoConfig, this);

        registerDao(BrowsingHistoryTable.class, browsingHistoryTableDao);
        registerDao(TestGreenDao.class, testGreenDaoDao);
        registerDao(UserAttentionTable.class, userAttentionTableDao);
    }
    
    /**
     * After clearing, loads read from the database again and return new instances instead of
     * cached ones.
     */
    public void clear() {
        browsingHistoryTableDaoConfig.clearIdentityScope();
        testGreenDaoDaoConfig.clearIdentityScope();
        userAttentionTableDaoConfig.clearIdentityScope();
    }

    public BrowsingHistoryTableDao getBrowsingHistoryTableDao() {
        return browsingHistoryTableDao;
    }

    public TestGreenDaoDao getTestGreenDaoDao() {
        return testGreenDaoDao;
    }

    public UserAttentionTableDao getUserAttentionTableDao() {
        return userAttentionTableDao;
    }

}
