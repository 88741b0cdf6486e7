package com.daltato.family;

/** Data-binding variable ids of the app's layouts, as DataBinderMapperImpl names them. */
public class BR {
    /**
     * _all (0) stands for every variable at once.
     */
    public static final int _all = 0;
    public static final int adapter = 1;
    public static final int click = 2;
    /**
     * ItemProvinceBindingImpl accepts id 3 as its area variable.
     */
    public static final int data = 3;
    public static final int headImageUrl = 4;
    public static final int isVerifying = 5;
    public static final int vm = 6;
    public static final int withBorderWidth = 7;
}
