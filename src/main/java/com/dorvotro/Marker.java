package com.dorvotro;

/** 标记接口 */
interface Marker {

}
