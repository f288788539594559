/*
 * Pairs a candidate cover file with a pre-selection flag. ChooseCoverActivity starts on the last
 * item whose flag is set.
 */
package com.brideria.shortvideo.bean;

import java.io.File;
import java.io.Serializable;

/** 视频封面候选图，经 Intent 传给 ChooseCoverActivity */
public class CoverBean implements Serializable {

    private File file;
    private boolean selected;

    public CoverBean(File file, boolean selected) {
        this.file = file;
        this.selected = selected;
    }

    public File getFile() {
        return file;
    }

    public boolean isSelected() {
        return selected;
    }
}
