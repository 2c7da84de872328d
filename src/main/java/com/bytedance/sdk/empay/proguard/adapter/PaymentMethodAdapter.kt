/*
 * Drives a RecyclerView list of payment methods by forwarding count, view type, holder creation
 * and binding to a BasePaymentMethodAdapter picked from the payment type given to the constructor.
 * Callers push data through updateData and may register three optional callbacks, which are handed
 * to each newly created holder that is a ConfigurableViewHolder, so they should be set before the
 * list first creates holders. The mode flags live in the companion object and are therefore shared
 * by every instance; the switch, toggle and loading methods write one flag each and then redraw
 * the whole list.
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
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedGameService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedLiteService
import com.android.ttcjpaysdk.base.service.ICJPayIntegratedNormalService
import com.android.ttcjpaysdk.integrated.counter.data.PaymentMethodInfo
import com.bytedance.sdk.empay.proguard.payment.ConfigurableViewHolder
import com.bytedance.sdk.empay.proguard.payment.ConfirmSingleTypeViewHolder
import com.alralin.empay.R

/**
 * 支付方式适配器
 * 负责管理和显示支付方式列表
 */
class PaymentMethodAdapter(
    private val context: Context?,
    private val paymentType: Int,
    private val preShowingMethodsCount: Int
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 数据适配器实例，根据支付类型创建
    private var dataAdapter: BasePaymentMethodAdapter? = null
    
    // 布局膨胀器
    private val layoutInflater: LayoutInflater = LayoutInflater.from(context)
    
    // 多种回调接口
    private var multiSelectionCallback: PaymentMethodListener? = null
    private var editingCallback: DetailCallback? = null
    private var interactionCallback: ActionCallback? = null

    /**
     * The delegate is fixed once here and no method replaces it later, so the payment type cannot
     * be changed after construction.
     */
    init {
        // 根据不同支付类型加载对应的数据适配器
        dataAdapter = when (paymentType) {
            // Types 0 to 4 and 6 each select a service class; type 5 or any other value yields
            // null and drops to the fallback below, so type 5, for example, behaves exactly like
            // type 0.
            0 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
            1 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedFullScreenService::class.java)
            2 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedGameService::class.java)
            3 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedLiteService::class.java)
            4 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedDyImService::class.java)
            6 -> 
                CommonUtils.getConfirmAdapter(context, ICJPayIntegratedDyPayService::class.java)
            else -> null
        }
        
        // 设置默认适配器
        if (dataAdapter == null) {
            // This fallback may itself return null, in which case every delegating method below
            // returns its default, such as a count of 0.
            dataAdapter = CommonUtils.getConfirmAdapter(context, ICJPayIntegratedNormalService::class.java)
        }
        // The preview limit reaches the delegate only through this call.
        dataAdapter?.setItemLimit(preShowingMethodsCount)
        
        // 初始化显示状态
        expandDataMode = false
        // This and the previous assignment write companion fields, so constructing any new adapter
        // also resets these two flags for all existing instances.
        isFromPaymentFlow = false
    }

    /**
     * 支付方式监听器接口
     * 定义支付方式相关的回调方法
     */
    interface PaymentMethodListener {
        /**
         * 支付方式选择回调
         * @param paymentMethodInfo 支付方式信息
         */
        fun selectPaymentMethod(paymentMethodInfo: PaymentMethodInfo)
        
        /**
         * 支付方式点击回调
         * @param paymentMethodInfo 支付方式信息
         */
        fun clickPaymentMethod(paymentMethodInfo: PaymentMethodInfo)
        
        /**
         * 支付方式变更回调
         * @param paymentMethodInfo 支付方式信息
         */
        fun changePaymentMethod(paymentMethodInfo: PaymentMethodInfo)
    }

    /**
     * 详情回调接口
     */
    interface DetailCallback

    /**
     * 操作回调接口
     */
    interface ActionCallback

    /**
     * 设置支付方式监听器
     * @param listener 监听器实例
     */
    fun setPaymentListener(listener: PaymentMethodListener?) {
        // The listener is only stored; holders created earlier keep the listener they were given,
        // so a new value takes effect only for holders created afterwards.
        multiSelectionCallback = listener
    }

    /**
     * 设置详情回调
     * @param callback 回调实例
     */
    fun setDetailCallback(callback: DetailCallback?) {
        editingCallback = callback
    }

    /**
     * 设置操作回调
     * @param callback 回调实例
     */
    fun setActionCallback(callback: ActionCallback?) {
        interactionCallback = callback
    }

    /**
     * 更新支付方式数据
     * @param updatedPaymentMethods 更新后的支付方式列表
     */
    fun updateData(updatedPaymentMethods: ArrayList<PaymentMethodInfo>) {
        // The base setItems clears the delegate's own list and adds every element, so later
        // changes to the caller's list are not seen; a full refresh follows because no item-level
        // difference is computed.
        dataAdapter?.setItems(updatedPaymentMethods)
        notifyDataSetChanged()
    }

    /**
     * 标记数据更新中并刷新
     */
    fun switchToEditMode() {
        // dataUpdating is the volatile companion flag read by isDataUpdating, so this change is
        // seen by every instance and by other threads.
        dataUpdating = true
        notifyDataSetChanged()
    }

    /**
     * 清除数据更新标志并刷新
     */
    fun switchToAdaptMode() {
        dataUpdating = false
        notifyDataSetChanged()
    }

    /**
     * 开始底部加载更多数据
     */
    fun startLoadingMoreData() {
        // The flag is shared by all instances and is the value the companion's isRegisterCardMode
        // reports.
        isLoadingMoreData = true
        notifyDataSetChanged()
    }

    /**
     * 停止底部加载更多数据
     */
    fun stopLoadingMoreData() {
        isLoadingMoreData = false
        notifyDataSetChanged()
    }

    /**
     * 关闭展开数据模式并刷新
     */
    fun toggleExpandDataMode() {
        // Sets the flag to false on every call, whatever its current value; repeated calls only
        // redraw the list again.
        expandDataMode = false
        notifyDataSetChanged()
    }

    /**
     * 关闭注册卡片模式并刷新
     */
    fun toggleRegisterCardMode() {
        isFromPaymentFlow = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        // Falls back to 0 when no delegate could be obtained, so the list stays empty rather than
        // failing.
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

        // Callbacks are attached only to ConfigurableViewHolder instances, and this check runs
        // before the null fallback, so the fallback holder below gets no callbacks.
        if (viewHolder is ConfigurableViewHolder) {
            viewHolder.setPaymentListener(multiSelectionCallback)
            viewHolder.setDetailCallback(editingCallback)
            viewHolder.setActionCallback(interactionCallback)
        }

        if (viewHolder == null) {
            // Used when the delegate is absent or returns null; inflating against parent with
            // attachToRoot false gives the view proper layout params while RecyclerView attaches
            // it itself.
            val itemView = layoutInflater.inflate(R.layout.cj_pay_item_confirm_single_type_layout, parent, false)
            viewHolder = ConfirmSingleTypeViewHolder(itemView)
        }

        return viewHolder
    }

    /**
     * These flags are static for the class; only dataUpdating is volatile, so the other three
     * carry no cross-thread visibility guarantee.
     */
    companion object {
        // 数据更新标志
        @Volatile
        private var dataUpdating: Boolean = false
        
        // 展开数据模式标志
        private var expandDataMode: Boolean = false
        
        // 底部加载更多标志
        private var isLoadingMoreData: Boolean = false
        
        // 注册卡片模式标志
        private var isFromPaymentFlow: Boolean = false

        /**
         * 获取数据更新状态
         * @return 是否正在更新数据
         */
        fun isDataUpdating(): Boolean {
            return dataUpdating
        }

        /**
         * 获取底部加载更多状态
         * @return 是否正在加载更多
         */
        fun isRegisterCardMode(): Boolean {
            return isLoadingMoreData
        }
    }
}
