package com.bytedance.sdk.empay.proguard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 支付方式数据适配器抽象类
 * 为不同类型的数据提供统一的操作接口
 */
abstract class PaymentMethodDataAdapter(context: Context?) {
    // 布局膨胀器，用于创建视图
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // 支付方式数据列表
    val methodItems: ArrayList<PaymentMethodInfo> = ArrayList()

    /**
     * 设置支付方式数据列表
     * @param dataItems 支付方式数据列表
     */
    open fun setItems(dataItems: ArrayList<PaymentMethodInfo>) {
        // The same clear-then-copy rule applies: the caller keeps its own list. Passing
        // methodItems itself leaves the list empty, because it is cleared before the copy.
        methodItems.clear()
        methodItems.addAll(dataItems)
    }

    /**
     * 获取项目数量
     * @return 项目数量
     */
    abstract fun getCount(): Int

    /**
     * 获取视图类型
     * @param position 位置
     * @return 视图类型
     */
    abstract fun getItemViewType(position: Int): Int

    /**
     * 创建新的视图持有者
     * @param parent 父视图组
     * @param viewType 视图类型
     * @return 视图持有者实例
     */
    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder?

    /**
     * 绑定视图持有者
     * @param holder 视图持有者
     * @param position 位置
     */
    abstract fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int)
}
