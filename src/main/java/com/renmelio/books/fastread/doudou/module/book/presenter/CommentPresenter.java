/*
 * Declares an empty final presenter class with no members.
 */
package com.renmelio.books.fastread.doudou.module.book.presenter;



public final class CommentPresenter
{
}
