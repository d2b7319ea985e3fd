package com.greendao;

import com.valnerix.yjw.futuresguess.entity.table.BrowsingHistoryTable;
import com.valnerix.yjw.futuresguess.entity.table.TestGreenDao;
import com.valnerix.yjw.futuresguess.entity.table.UserAttentionTable;

import java.util.Map;

import l.a.b.c_2;
import l.a.b.k.d_2;
import l.a.b.l.a_2;

public class DaoSession extends c_2 {

    public final a_2 browsingHistoryTableDaoConfig;
    public final a_2 testGreenDaoDaoConfig;
    public final a_2 userAttentionTableDaoConfig;

    public final BrowsingHistoryTableDao browsingHistoryTableDao;
    public final TestGreenDaoDao testGreenDaoDao;
    public final UserAttentionTableDao userAttentionTableDao;

    public DaoSession(l.a.b.j.a_2 db, d_2 type, Map<Class<? extends l.a.b.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        // The type is set on the clone, not on the entry in daoConfigMap shared by other sessions.
        // A DAO not registered in DaoMaster makes get return null, and this line throws.
        browsingHistoryTableDaoConfig = daoConfigMap.get(BrowsingHistoryTableDao.class).clone();
        browsingHistoryTableDaoConfig.a(type);

        testGreenDaoDaoConfig = daoConfigMap.get(TestGreenDaoDao.class).clone();
        testGreenDaoDaoConfig.a(type);

        userAttentionTableDaoConfig = daoConfigMap.get(UserAttentionTableDao.class).clone();
        userAttentionTableDaoConfig.a(type);

        // Built only after every config has its type.
        browsingHistoryTableDao = new BrowsingHistoryTableDao(browsingHistoryTableDaoConfig, this);
        testGreenDaoDao = new TestGreenDaoDao(testGreenDaoDaoConfig, this);
        userAttentionTableDao = new UserAttentionTableDao(userAttentionTableDaoConfig, this);

        registerDao(BrowsingHistoryTable.class, browsingHistoryTableDao);
        registerDao(TestGreenDao.class, testGreenDaoDao);
        registerDao(UserAttentionTable.class, userAttentionTableDao);
    }
    
    /**
     * Covers all three configs; a new DAO's config must be added here too.
     */
    public void clear() {
        browsingHistoryTableDaoConfig.a();
        testGreenDaoDaoConfig.a();
        userAttentionTableDaoConfig.a();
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
