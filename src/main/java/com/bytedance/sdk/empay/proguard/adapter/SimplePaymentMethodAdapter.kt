/*
 * Shows a list of payment methods in a RecyclerView by delegating count, view type, holder
 * creation and binding to a PaymentMethodDataAdapter chosen from the payment type at construction.
 * Data arrives through updateData, which refills the delegate and redraws every row. A single
 * click listener given through setParentAdapter is passed to each new ConfigurableViewHolder, so
 * it should be set before the list first creates holders.
 */
package com.bytedance.sdk.empay.proguard.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.CommonUtils
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyImService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedDyPayService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedFullScreenService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.payment.ConfigurableViewHolder
import com.bytedance.sdk.empay.proguard.payment.MethodNormalViewHolder
import com.alralin.empay.R

/**
 * 简单支付方式适配器
 * 负责管理和显示支付方式列表
 */
class SimplePaymentMethodAdapter(
    private val context: Context,
    private val paymentType: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据适配器实例，根据支付类型创建
    private var dataAdapter: PaymentMethodDataAdapter? = null
    
    // 布局膨胀器
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    
    // 父适配器监听器
    private var parentAdapterListener: ItemClickListener? = null

    /**
     * Only types 0, 1, 4 and 6 map to a service; 2, 3, 5 and any other value fall to the
     * normal-service default, so type 2, for instance, lists exactly like type 0.
     */
    init {
        // 根据不同支付类型加载对应的数据适配器
        dataAdapter = when (paymentType) {
            0 -> 
                CommonUtils.getMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
            1 -> 
                CommonUtils.getMethodAdapter(context, ICJPayIntegratedFullScreenService::class.java)
            4 -> 
                CommonUtils.getMethodAdapter(context, ICJPayIntegratedDyImService::class.java)
            6 -> 
                CommonUtils.getMethodAdapter(context, ICJPayIntegratedDyPayService::class.java)
            else -> null
        }
        
        // 设置默认适配器
        if (dataAdapter == null) {
            // If this fallback also returns null, the adapter reports zero items and binds
            // nothing.
            dataAdapter = CommonUtils.getMethodAdapter(context, ICJPayIntegratedNormalService::class.java)
        }
    }

    /**
     * 项目点击监听器接口
     * 定义支付方式项目的点击回调
     */
    interface ItemClickListener {
        /**
         * 主要点击回调
         * @param paymentMethodInfo 支付方式信息
         */
        fun onPrimaryClick(paymentMethodInfo: PaymentMethodInfo)
        
        /**
         * 次要点击回调
         * @param paymentMethodInfo 支付方式信息
         */
        fun onSecondaryClick(paymentMethodInfo: PaymentMethodInfo)
    }

    /**
     * 设置父适配器监听器
     * @param listener 监听器实例
     */
    fun setParentAdapter(listener: ItemClickListener?) {
        // Only holders created after this call receive the listener; existing holders keep the one
        // they were given.
        parentAdapterListener = listener
    }

    /**
     * 更新支付方式数据
     * @param updatedPaymentMethods 更新后的支付方式列表
     */
    fun updateData(updatedPaymentMethods: ArrayList<PaymentMethodInfo>) {
        // The delegate keeps its own list, so the caller's list can change afterwards without
        // affecting what is shown until the next updateData.
        dataAdapter?.setItems(updatedPaymentMethods)
        notifyDataSetChanged()
    }

    override fun getItemId(position: Int): Long {
        // The id is simply the position, so an item's id changes whenever its place in the list
        // changes.
        return position.toLong()
    }

    override fun getItemCount(): Int {
        return dataAdapter?.getCount() ?: 0
    }

    override fun getItemViewType(position: Int): Int {
        return dataAdapter?.getItemViewType(position) ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        dataAdapter?.onBindViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = dataAdapter?.onCreateViewHolder(parent, viewType)

        // The listener is handed only to ConfigurableViewHolder instances, and this runs before
        // the null check, so the fallback MethodNormalViewHolder is created without it.
        if (viewHolder is ConfigurableViewHolder) {
            viewHolder.setParentAdapter(parentAdapterListener)
        }

        if (viewHolder == null) {
            // Fallback when the delegate is missing or returns null; attachToRoot is false because
            // RecyclerView attaches the view itself.
            val itemView = layoutInflater.inflate(R.layout.cj_pay_item_method_normal_layout, parent, false)
            viewHolder = MethodNormalViewHolder(itemView)
        }

        return viewHolder
    }
}
