/*
 * Declares the storage operations for downloaded videos and materials: listing each kind by user
 * id and course id, inserting, updating and deleting whole model objects, and removing an entry by
 * its int id.
 */
package com.vallelix.learningapp.MyDownloads;

import java.util.List;

public interface DAOInterface {

    List<DownloadedVideoModel> getDownloadedVideos(String user_id,String course_id);

    List<DownloadedMaterialModel> getDownloadedMaterials(String user_id,String course_id);

    void insert(DownloadedVideoModel downloadedVideoModel);

    void insert(DownloadedMaterialModel downloadedMaterialModel);

    void delete(DownloadedVideoModel downloadedVideoModel);

    void delete(DownloadedMaterialModel downloadedMaterialModel);

    void update(DownloadedVideoModel downloadedVideoModel);

    void update(DownloadedMaterialModel downloadedMaterialModel);

    void deleteVideoFromDownloads(int id);

    void deleteMaterialFromDownloads(int id);

}
