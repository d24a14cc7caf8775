package com.garmetro.ybjk.module.exam.bean;

/**
 * 做题页的皮肤配置（assets/config/theme.json）：四种白天皮肤和夜间模式，每种是一组颜色（#RRGGBB）
 * 和导航栏图片名（drawable 名）
 */
public class ExamThemeBean {
    private KYBThemeModeDayStandardBean KYBThemeModeDayStandard;
    private KYBThemeModeDayStandardBean KYBThemeModeDayEye;
    private KYBThemeModeDayStandardBean KYBThemeModeDayTraditional;
    private KYBThemeModeDayStandardBean KYBThemeModeDayFemal;
    private KYBThemeModeDayStandardBean KYBThemeModeNight;

    public KYBThemeModeDayStandardBean getKYBThemeModeDayStandard() {
        return KYBThemeModeDayStandard;
    }

    public KYBThemeModeDayStandardBean getKYBThemeModeDayEye() {
        return KYBThemeModeDayEye;
    }

    public KYBThemeModeDayStandardBean getKYBThemeModeDayTraditional() {
        return KYBThemeModeDayTraditional;
    }

    public KYBThemeModeDayStandardBean getKYBThemeModeDayFemal() {
        return KYBThemeModeDayFemal;
    }

    public KYBThemeModeDayStandardBean getKYBThemeModeNight() {
        return KYBThemeModeNight;
    }

    public static class KYBThemeModeDayStandardBean {
        private String globalBackgroundColor;
        private String globalTextColor;
        private String globalNaviBackroundColor;
        private String globalNaviBackImage;
        private String globalNaviSetImage;
        private String globalSeperatorLineColor;
        private String globalSeperatorAreaColor;
        private String themeTitleColor;
        private String questionTextColor;
        private String questionTypeColor;
        private String answerRightTextColor;
        private String answerWrongTextColor;
        private String analysisTitleTextColor;
        private String analysisNameTextColor;
        private String knowledgeBackgroundColor;
        private String knowledgeButtonTextColor;
        private String jumpbarButtonNormalColor;
        private String jumpbarButtonDisableColor;
        private String practiseTotalCountColor;
        private String practiseErrorCountColor;
        private String practiseReplyBackgroundColor;
        private String toolbarContainerColor;
        private String toolbarGlobalTextColor;
        private String toolbarSectionHeaderColor;
        private String treeMenuBackgroundColor;
        private String treeMenuDetailColor;
        private String treeMenuSeperatorColor;

        public String getGlobalBackgroundColor() {
            return globalBackgroundColor;
        }

        public String getGlobalTextColor() {
            return globalTextColor;
        }

        public String getGlobalNaviBackroundColor() {
            return globalNaviBackroundColor;
        }

        public String getGlobalNaviBackImage() {
            return globalNaviBackImage;
        }

        public String getGlobalNaviSetImage() {
            return globalNaviSetImage;
        }

        public String getGlobalSeperatorLineColor() {
            return globalSeperatorLineColor;
        }

        public String getGlobalSeperatorAreaColor() {
            return globalSeperatorAreaColor;
        }

        public String getThemeTitleColor() {
            return themeTitleColor;
        }

        public String getQuestionTextColor() {
            return questionTextColor;
        }

        public String getQuestionTypeColor() {
            return questionTypeColor;
        }

        public String getAnswerRightTextColor() {
            return answerRightTextColor;
        }

        public String getAnswerWrongTextColor() {
            return answerWrongTextColor;
        }

        public String getAnalysisTitleTextColor() {
            return analysisTitleTextColor;
        }

        public String getAnalysisNameTextColor() {
            return analysisNameTextColor;
        }

        public String getKnowledgeBackgroundColor() {
            return knowledgeBackgroundColor;
        }

        public String getKnowledgeButtonTextColor() {
            return knowledgeButtonTextColor;
        }

        public String getJumpbarButtonNormalColor() {
            return jumpbarButtonNormalColor;
        }

        public String getJumpbarButtonDisableColor() {
            return jumpbarButtonDisableColor;
        }

        public String getPractiseTotalCountColor() {
            return practiseTotalCountColor;
        }

        public String getPractiseErrorCountColor() {
            return practiseErrorCountColor;
        }

        public String getPractiseReplyBackgroundColor() {
            return practiseReplyBackgroundColor;
        }

        public String getToolbarContainerColor() {
            return toolbarContainerColor;
        }

        public String getToolbarGlobalTextColor() {
            return toolbarGlobalTextColor;
        }

        public String getToolbarSectionHeaderColor() {
            return toolbarSectionHeaderColor;
        }

        public String getTreeMenuBackgroundColor() {
            return treeMenuBackgroundColor;
        }

        public String getTreeMenuDetailColor() {
            return treeMenuDetailColor;
        }

        public String getTreeMenuSeperatorColor() {
            return treeMenuSeperatorColor;
        }
    }
}
