// Stand-in for MXMediaPicker's PickerConfig (tech.mingxi.mediapicker). File type 1 asks for videos,
// 2 for images, anything else for any file. The system picker has no camera tile and no folder mode.
package tech.mingxi.mediapicker.models;

public class PickerConfig {

    private int fileType;
    private boolean allowCamera;
    private int folderMode;
    private boolean multiSelect;
    private int multiSelectMaxCount = 1;

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public int getFileType() {
        return fileType;
    }

    public void setAllowCamera(boolean allowCamera) {
        this.allowCamera = allowCamera;
    }

    public void setFolderMode(int folderMode) {
        this.folderMode = folderMode;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelectMaxCount(int multiSelectMaxCount) {
        this.multiSelectMaxCount = multiSelectMaxCount;
    }

    public int getMultiSelectMaxCount() {
        return multiSelectMaxCount;
    }
}
