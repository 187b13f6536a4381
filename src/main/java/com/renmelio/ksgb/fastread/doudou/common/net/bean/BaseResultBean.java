package com.renmelio.ksgb.fastread.doudou.common.net.bean;

/**
 * Paging fields stay 0 (or null) when the response omits them.
 */
public class BaseResultBean<T> {

    public StatusBean status;//请求状态
    public T data;//响应数据
    public int num;	//每页显示条数
    public int cur_page;	//当前页码
    /**
     * This is a string, unlike the other counts, so parse it before doing arithmetic.
     */
    public String total_num;	//总数量
    public int total_page;	//总页数

    @Override
    public String toString() {
        return "BaseResultBean{" +
                "status=" + status +
                ", data=" + data +
                ", num=" + num +
                ", cur_page=" + cur_page +
                ", total_num='" + total_num + '\'' +
                ", total_page=" + total_page +
                '}';
    }
}
