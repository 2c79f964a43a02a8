package com.ixtavan.baijiashilian.liveplayer;

public final class R {

    private R(){}

    public static final class string{
        public static final int app_name=2131820613;
        private string(){}
    }

    public static final class raw{
        public static final int default_fragment= 2131755010;
        public static final int default_vertex= 2131755011;
        public static final int beauty=2131755009;
        private raw(){}
    }

}
