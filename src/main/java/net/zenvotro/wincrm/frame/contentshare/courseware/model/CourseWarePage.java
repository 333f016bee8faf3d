/*
 * Serializable value object for one courseware page, holding its name, title, sound and a
 * Questionnaire, with plain getters and setters.
 */
package net.zenvotro.wincrm.frame.contentshare.courseware.model;

import java.io.Serializable;

public class CourseWarePage implements Serializable{
    private String mName;
    private String mTitle;
    private String mSound;
    private Questionnaire mQuestionnaire;

    /**
     * Fixed at 1, so serialized pages are read back as compatible until this value is changed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Values are stored as given without checks, so any of them may be null.
     */
    public CourseWarePage(String name, String title, String sound, Questionnaire questrionnaire) {
        this.mName = name;
        this.mTitle = title;
        this.mSound = sound;
        this.mQuestionnaire = questrionnaire;
    }

    public String getName() {
        return mName;
    }

    public void setName(String mName) {
        this.mName = mName;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public String getSound() {
        return mSound;
    }

    public void setSound(String mSound) {
        this.mSound = mSound;
    }
    public Questionnaire getQuestionnaire() {
        return mQuestionnaire;
    }

    public void setQuestionnaire(Questionnaire mQuestionnaire) {
        this.mQuestionnaire = mQuestionnaire;
    }

}
