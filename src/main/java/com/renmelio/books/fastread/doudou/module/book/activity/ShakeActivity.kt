/*
 * Holds one top-level integer constant shared across the package.
 */
package com.renmelio.books.fastread.doudou.module.book.activity

const val AD_MAX_POSITION : Int =3  //广告数据的最大索引
