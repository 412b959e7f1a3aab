/*
 * Implements DAOInterface on a Room database for two tables, DownloadedVideoModel and
 * DownloadedMaterialModel. Each write operation is paired with a prebuilt adapter or shared
 * statement that holds its SQL and binds model fields to numbered placeholders. The constructor
 * builds all eight helpers up front against the same RoomDatabase. Each public write method wraps
 * its helper in begin, mark-successful and end transaction calls, so a thrown error rolls the
 * change back. Reads bind the course and user ids into a pooled query and walk the cursor row by
 * row into new model objects, closing the cursor and releasing the query in finally, even when
 * mapping throws.
 */
package com.vallelix.learningapp.MyDownloads;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class DAOInterface_Impl implements DAOInterface {
    /**
     * The single database handle shared by every adapter, statement and query below; transactions
     * begun on it cover whichever helper runs inside them.
     */
    private final RoomDatabase __db;

    /**
     * Insert helpers, one per table. Each holds an INSERT OR ABORT statement, so a constraint
     * conflict aborts that statement and surfaces as an exception from insert().
     */
    private final EntityInsertionAdapter __insertionAdapterOfDownloadedVideoModel;

    private final EntityInsertionAdapter __insertionAdapterOfDownloadedMaterialModel;

    /**
     * Delete helpers remove only the row whose id equals the model's id; a model whose id matches
     * no row leaves the table unchanged.
     */
    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadedVideoModel;

    private final EntityDeletionOrUpdateAdapter __deletionAdapterOfDownloadedMaterialModel;

    /**
     * Update helpers overwrite every column of the row whose id equals the model's id.
     */
    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadedVideoModel;

    private final EntityDeletionOrUpdateAdapter __updateAdapterOfDownloadedMaterialModel;

    /**
     * These shared statements delete by the video or material id column instead of the row id.
     * Each is reused through acquire and release rather than rebuilt per call.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteVideoFromDownloads;

    private final SharedSQLiteStatement __preparedStmtOfDeleteMaterialFromDownloads;

    /**
     * Only SQL text and bindings are defined here, so a change to a table's columns must be
     * mirrored in the column list, the placeholder count and the bind indexes together.
     */
    public DAOInterface_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfDownloadedVideoModel = new EntityInsertionAdapter<DownloadedVideoModel>(__db) {
            @Override
            public String createQuery() {
                // nullif(?, 0) turns a bound id of 0 into NULL and leaves any other id as is (id 0
                // → NULL, id 7 → 7). Callers that set id 0 therefore store NULL rather than 0 in
                // the id column, leaving the value to the table's key rules.
                return "INSERT OR ABORT INTO `DownloadedVideoModel`(`id`,`video_id`,`user_id`,`course_id`,`video_path`,`video_model`) VALUES (nullif(?, 0),?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedVideoModel value) {
                // Placeholder order follows the column list: 1 id, 2 video_id, 3 user_id, 4
                // course_id, 5 video_path, 6 video_model. Each string is checked for null first
                // because bindString does not accept null; null fields are bound as SQL NULL
                // instead.
                stmt.bindLong(1, value.getId());
                if (value.getVideo_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVideo_id());
                }
                if (value.getUser_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUser_id());
                }
                if (value.getCourse_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourse_id());
                }
                if (value.getVideo_path() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVideo_path());
                }
                if (value.getVideo_model() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideo_model());
                }
            }
        };
        this.__insertionAdapterOfDownloadedMaterialModel = new EntityInsertionAdapter<DownloadedMaterialModel>(__db) {
            @Override
            public String createQuery() {
                return "INSERT OR ABORT INTO `DownloadedMaterialModel`(`id`,`material_id`,`user_id`,`course_id`,`material_model`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedMaterialModel value) {
                // Same pattern as the video insert, with five placeholders: id, material_id,
                // user_id, course_id, material_model.
                stmt.bindLong(1, value.getId());
                if (value.getMaterial_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMaterial_id());
                }
                if (value.getUser_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUser_id());
                }
                if (value.getCourse_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourse_id());
                }
                if (value.getMaterial_model() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMaterial_model());
                }
            }
        };
        this.__deletionAdapterOfDownloadedVideoModel = new EntityDeletionOrUpdateAdapter<DownloadedVideoModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DownloadedVideoModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedVideoModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__deletionAdapterOfDownloadedMaterialModel = new EntityDeletionOrUpdateAdapter<DownloadedMaterialModel>(__db) {
            @Override
            public String createQuery() {
                return "DELETE FROM `DownloadedMaterialModel` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedMaterialModel value) {
                stmt.bindLong(1, value.getId());
            }
        };
        this.__updateAdapterOfDownloadedVideoModel = new EntityDeletionOrUpdateAdapter<DownloadedVideoModel>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict during the update abort this statement with
                // an exception; an id that matches no row changes nothing and raises no error.
                return "UPDATE OR ABORT `DownloadedVideoModel` SET `id` = ?,`video_id` = ?,`user_id` = ?,`course_id` = ?,`video_path` = ?,`video_model` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedVideoModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getVideo_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getVideo_id());
                }
                if (value.getUser_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUser_id());
                }
                if (value.getCourse_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourse_id());
                }
                if (value.getVideo_path() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getVideo_path());
                }
                if (value.getVideo_model() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getVideo_model());
                }
                // Placeholder 7 feeds the WHERE clause with the same id as placeholder 1, so the
                // key keeps its value while every other column is overwritten, nulls included.
                stmt.bindLong(7, value.getId());
            }
        };
        this.__updateAdapterOfDownloadedMaterialModel = new EntityDeletionOrUpdateAdapter<DownloadedMaterialModel>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `DownloadedMaterialModel` SET `id` = ?,`material_id` = ?,`user_id` = ?,`course_id` = ?,`material_model` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, DownloadedMaterialModel value) {
                stmt.bindLong(1, value.getId());
                if (value.getMaterial_id() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMaterial_id());
                }
                if (value.getUser_id() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getUser_id());
                }
                if (value.getCourse_id() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCourse_id());
                }
                if (value.getMaterial_model() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getMaterial_model());
                }
                // Placeholder 6 is the WHERE id, equal to the SET id bound in placeholder 1.
                stmt.bindLong(6, value.getId());
            }
        };
        this.__preparedStmtOfDeleteVideoFromDownloads = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every row whose video_id matches is removed, so duplicate entries for one video
                // are deleted together.
                String query = "DELETE FROM DownloadedVideoModel WHERE video_id =?";
                return query;
            }
        };
        this.__preparedStmtOfDeleteMaterialFromDownloads = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // Every row whose material_id matches is removed, duplicates included.
                String query = "DELETE FROM DownloadedMaterialModel WHERE material_id =?";
                return query;
            }
        };
    }

    @Override
    public void insert(final DownloadedVideoModel model) {
        // setTransactionSuccessful is reached only if insert returns. An exception skips it, and
        // endTransaction in finally then rolls the row back before the exception propagates.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownloadedVideoModel.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(final DownloadedMaterialModel model) {
        // Same transaction pattern as the video insert.
        __db.beginTransaction();
        try {
            __insertionAdapterOfDownloadedMaterialModel.insert(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DownloadedVideoModel model) {
        // handle() binds the model's id and runs the DELETE. The transaction wrapping matches the
        // inserts, so a failure leaves the table as it was.
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownloadedVideoModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(final DownloadedMaterialModel model) {
        __db.beginTransaction();
        try {
            __deletionAdapterOfDownloadedMaterialModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DownloadedVideoModel model) {
        // Same begin, mark-successful, end sequence around the full-row update.
        __db.beginTransaction();
        try {
            __updateAdapterOfDownloadedVideoModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(final DownloadedMaterialModel model) {
        __db.beginTransaction();
        try {
            __updateAdapterOfDownloadedMaterialModel.handle(model);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteVideoFromDownloads(final int video_id) {
        // The statement is acquired before the transaction begins and released in finally after
        // endTransaction, so it goes back for reuse on both success and failure.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteVideoFromDownloads.acquire();
        __db.beginTransaction();
        try {
            // The int id is bound as a long for the video_id comparison. The row count from
            // executeUpdateDelete is ignored, so an id with no rows looks the same to the caller
            // as a successful delete.
            _stmt.bindLong(1, video_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteVideoFromDownloads.release(_stmt);
        }
    }

    @Override
    public void deleteMaterialFromDownloads(final int material_id) {
        // Same acquire, bind, execute and release sequence as deleteVideoFromDownloads, run
        // against material_id.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMaterialFromDownloads.acquire();
        __db.beginTransaction();
        try {
            _stmt.bindLong(1, material_id);
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteMaterialFromDownloads.release(_stmt);
        }
    }

    @Override
    public List<DownloadedVideoModel> getDownloadedVideos(final String course_id, final String user_id) {
        // IN (?) with one placeholder acts as equality, so only rows matching both the course and
        // the user come back. A null argument is bound as SQL NULL, which compares as unknown, so
        // no rows match in that case.
        final String _sql = "SELECT * FROM DownloadedVideoModel WHERE course_id IN (?) AND user_id IN (?)";
        // The 2 is the placeholder count and must match the ? marks in _sql; the pooled query
        // object is handed back by release() in finally.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (course_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, course_id);
        }
        _argIndex = 2;
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }
        // No transaction is opened for this read; the query runs directly on __db.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up once by name before the loop. getColumnIndexOrThrow
            // throws IllegalArgumentException if a column is missing, and the cursor is still
            // closed through finally.
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfVideoId = _cursor.getColumnIndexOrThrow("video_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
            final int _cursorIndexOfVideoPath = _cursor.getColumnIndexOrThrow("video_path");
            final int _cursorIndexOfVideoModel = _cursor.getColumnIndexOrThrow("video_model");
            // The list is sized from the row count and starts empty, so a query with no matches
            // returns an empty list, never null.
            final List<DownloadedVideoModel> _result = new ArrayList<DownloadedVideoModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadedVideoModel _item;
                _item = new DownloadedVideoModel();
                final int _tmpId;
                // Each row becomes a new model filled field by field. getString yields null for
                // NULL columns, so fields that were bound as NULL on insert come back as null.
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpVideo_id;
                _tmpVideo_id = _cursor.getString(_cursorIndexOfVideoId);
                _item.setVideo_id(_tmpVideo_id);
                final String _tmpUser_id;
                _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
                _item.setUser_id(_tmpUser_id);
                final String _tmpCourse_id;
                _tmpCourse_id = _cursor.getString(_cursorIndexOfCourseId);
                _item.setCourse_id(_tmpCourse_id);
                final String _tmpVideo_path;
                _tmpVideo_path = _cursor.getString(_cursorIndexOfVideoPath);
                _item.setVideo_path(_tmpVideo_path);
                final String _tmpVideo_model;
                _tmpVideo_model = _cursor.getString(_cursorIndexOfVideoModel);
                _item.setVideo_model(_tmpVideo_model);
                _result.add(_item);
            }
            // The finally block runs after this return, closing the cursor and releasing the
            // pooled query.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<DownloadedMaterialModel> getDownloadedMaterials(final String course_id, final String user_id) {
        // Same binding, cursor mapping and cleanup as getDownloadedVideos, with material_id and
        // material_model in place of the video columns.
        final String _sql = "SELECT * FROM DownloadedMaterialModel WHERE course_id IN (?) AND user_id IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (course_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, course_id);
        }
        _argIndex = 2;
        if (user_id == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, user_id);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
            final int _cursorIndexOfMaterialId = _cursor.getColumnIndexOrThrow("material_id");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("user_id");
            final int _cursorIndexOfCourseId = _cursor.getColumnIndexOrThrow("course_id");
            final int _cursorIndexOfMaterialModel = _cursor.getColumnIndexOrThrow("material_model");
            final List<DownloadedMaterialModel> _result = new ArrayList<DownloadedMaterialModel>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final DownloadedMaterialModel _item;
                _item = new DownloadedMaterialModel();
                final int _tmpId;
                _tmpId = _cursor.getInt(_cursorIndexOfId);
                _item.setId(_tmpId);
                final String _tmpMaterial_id;
                _tmpMaterial_id = _cursor.getString(_cursorIndexOfMaterialId);
                _item.setMaterial_id(_tmpMaterial_id);
                final String _tmpUser_id;
                _tmpUser_id = _cursor.getString(_cursorIndexOfUserId);
                _item.setUser_id(_tmpUser_id);
                final String _tmpCourse_id;
                _tmpCourse_id = _cursor.getString(_cursorIndexOfCourseId);
                _item.setCourse_id(_tmpCourse_id);
                final String _tmpMaterial_model;
                _tmpMaterial_model = _cursor.getString(_cursorIndexOfMaterialModel);
                _item.setMaterial_model(_tmpMaterial_model);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
