/*
 * Holds one greenDAO session over a SQLite database and gives access to the DAOs for subject and
 * download records. The constructor copies each DAO's config from the supplied map and gives each
 * copy an identity scope of the requested type. It then builds the DAOs on those copies and
 * registers them by entity class with the base session.
 */
package com.bellenor.db;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

import com.bellenor.db.entity.SubjectInformation;
import com.bellenor.db.entity.DownloadInformation;

import com.bellenor.db.dao.SubjectInformationDao;
import com.bellenor.db.dao.DownloadInformationDao;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig subjectInformationDaoConfig;
    private final DaoConfig downloadInformationDaoConfig;

    private final SubjectInformationDao subjectInformationDao;
    private final DownloadInformationDao downloadInformationDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from the shared
        // template in the map. The map must hold an entry for each DAO class, or get returns null
        // and clone throws.
        subjectInformationDaoConfig = daoConfigMap.get(SubjectInformationDao.class).clone();
        subjectInformationDaoConfig.initIdentityScope(type);

        downloadInformationDaoConfig = daoConfigMap.get(DownloadInformationDao.class).clone();
        downloadInformationDaoConfig.initIdentityScope(type);

        subjectInformationDao = new SubjectInformationDao(subjectInformationDaoConfig, this);
        downloadInformationDao = new DownloadInformationDao(downloadInformationDaoConfig, this);

        // Registering by entity class lets the base session's generic insert, load and delete
        // calls find the right DAO for an entity.
        registerDao(SubjectInformation.class, subjectInformationDao);
        registerDao(DownloadInformation.class, downloadInformationDao);
    }
    
    
    public SubjectInformationDao getSubjectInformationDao() {
        return subjectInformationDao;
    }

    public DownloadInformationDao getDownloadInformationDao() {
        return downloadInformationDao;
    }

}
