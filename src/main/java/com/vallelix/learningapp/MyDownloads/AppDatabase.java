/*
 * Room database that exposes one DAO for downloaded videos and materials.
 */
package com.vallelix.learningapp.MyDownloads;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract DAOInterface DownloadedDAO();
}
