package com.daltato.family.map.entity;

import androidx.annotation.Keep;

import java.util.List;

/** The area tree: provinces with their cities and districts. */
@Keep
public class AreaDataEntity {
    private List<AreaEntity> list;

    public List<AreaEntity> getList() {
        return list;
    }
}
