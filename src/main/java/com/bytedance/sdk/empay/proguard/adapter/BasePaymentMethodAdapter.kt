package com.bytedance.sdk.empay.proguard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo

/**
 * 基础支付方式适配器抽象类
 * 定义支付方式数据加载和处理的基本接口
 */
abstract class BasePaymentMethodAdapter(context: Context?) {
    // 布局膨胀器，用于创建视图
    val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    // 支付方式数据列表
    val paymentMethods: ArrayList<PaymentMethodInfo> = ArrayList()
    // 预显示支付方式数量
    private var preShowingMethodsCount: Int = 0

    companion object {
    }

    /**
     * 获取支付方式数量
     * @return 支付方式数量
     */
    abstract fun getCount(): Int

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

    /**
     * 获取视图类型
     * @param position 位置
     * @return 视图类型
     */
    abstract fun getItemViewType(position: Int): Int

    /**
     * 设置支付方式数据列表
     * @param paymentMethods 支付方式数据列表
     */
    open fun setItems(paymentMethods: ArrayList<PaymentMethodInfo>) {
        // The list is cleared, then the entries are copied in, so later changes to the caller's
        // list do not affect this one. Passing this adapter's own paymentMethods empties it,
        // because it is cleared before it is read.
        this.paymentMethods.clear()
        this.paymentMethods.addAll(paymentMethods)
    }

    /**
     * 设置预显示支付方式数量
     * @param count 预显示支付方式数量
     */
    fun setItemLimit(count: Int) {
        // The count is stored as given, with no range check.
        this.preShowingMethodsCount = count
    }
}
