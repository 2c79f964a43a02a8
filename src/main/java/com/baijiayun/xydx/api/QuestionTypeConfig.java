package com.baijiayun.xydx.api;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//1 单选 2 多选 3 不定项 4判断 5问答 6填空 7材料单选 8材料多选
@Retention(RetentionPolicy.SOURCE)
public @interface QuestionTypeConfig {
    int  RADIO_CHOICE =1 ;
    int  MULITSELECT_CHOICE =2 ;
    int  MULITSELECT_CHOICE_BDX =3 ;
    int  TEST_PDT =4 ;
    int  ESSAY_QUESTION =5 ;
    int  TEST_TKT =6 ;
    //材料单选
    int  MATERIAL_RADIO_CHOICE =7 ;
    //材料多选
    int  MATERIAL_MULITSELECT_CHOICE =8 ;
}
