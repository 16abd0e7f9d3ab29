package com.selrira.oneidlogin.fragments

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.selrira.oneidlogin.BR
import com.selrira.oneidlogin.R
import com.selrira.oneidlogin.databinding.TransactionFragmentBinding
import com.selrira.oneidlogin.enum_.TrackingAction
import com.selrira.oneidlogin.injection.component.AppComponent
import com.selrira.oneidlogin.interfaces.ITrackingService
import com.selrira.oneidlogin.interfaces.selrira.ITransactionListener
import com.selrira.oneidlogin.manager.SelriraManager
import com.selrira.oneidlogin.model.Transaction
import java.util.Calendar
import javax.inject.Inject
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.doAsyncResult
import org.jetbrains.anko.uiThread

/**
 * Fragment showing a transaction.
 */
class TransactionFragment : BaseFragment() {

    companion object {
        fun newInstance(transaction: Transaction): TransactionFragment {
            val fragment = TransactionFragment()
            val args = Bundle()
            args.putSerializable("transaction", transaction)
            fragment.arguments = args
            return fragment
        }
    }

    class TransactionObserver(private val selriraManager: SelriraManager,
                              private val transaction: Transaction,
                              private val fragment: TransactionFragment,
                              private val trackingService: ITrackingService) :
            BaseObservable() {

        private var countDownTimer: CountDownTimer? = null

        init {
            // The remaining lifetime is the expiry time minus now, in milliseconds; the timer runs
            // only for what is left of the transaction's validity.
            val duration =
                    transaction.expiringDate.time - Calendar.getInstance().time.time
            countDownTimer = object : CountDownTimer(duration, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    val seconds = millisUntilFinished / 1000
                    countdownText = fragment.getString(R.string.transaction_fragment_timer).
                            replace(fragment.getString(R.string.transaction_fragment_timer_placeholder),
                                    seconds.toString())
                }

                override fun onFinish() {
                    try {
                        // When the countdown ends the fragment is popped from the back stack;
                        // failures such as a detached fragment are only logged so the timer
                        // callback does not crash.
                        fragment.fragmentManager!!.popBackStack()
                    } catch (e: Exception) {
                        Log.e("TransactionFragment", e.toString())
                    }
                }
            }
            countDownTimer!!.start()

            fragment.lifecycle.addObserver(object : LifecycleObserver {
                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                fun onDestroy() {
                    // The timer is cancelled on destroy so onTick and onFinish no longer touch a
                    // fragment that is gone.
                    countDownTimer?.cancel()
                    fragment.lifecycle.removeObserver(this)
                }
            })
        }

        /**
         * called when the confirm transaction button is clicked
         * @param view: confirm button
         */
        fun onConfirmTransaction(view: View) {
            performTransaction(true)
        }

        /**
         * called when the deny transaction button is clicked
         * @param view: deny button
         */
        fun onDeclineTransaction(view: View) {
            performTransaction(false)
        }

        /**
         * Kickoff transaction processing when the "Accept" or "Deny" button was clicked.
         * When the transaction listener of the SelriraManager indicates that processing of the transaction is done
         * (callback function was called) start the transaction animation.
         *
         * @param shouldConfirm Indicates if transaction was accepted (true) or denied (false)
         */
        private fun performTransaction(shouldConfirm: Boolean) {

            // start the animation once this transaction has been processed
            selriraManager.registerTransactionListener(object : ITransactionListener {
                // The animation runs regardless of the success flag; only the user's choice
                // decides which result is shown.
                override fun transactionFinished(finishedTransaction: Transaction, success: Boolean) {
                    // Only a finished transaction with the same payload belongs to this screen;
                    // other transactions leave the listener registered.
                    if (finishedTransaction.payload == this@TransactionObserver.transaction.payload) {
                        // The listener removes itself before animating so the animation starts
                        // once per confirm or decline.
                        selriraManager.removeTransactionListener(this)
                        startTransactionAnimation(shouldConfirm)
                    }
                }

                override fun transactionReceived(receivedTransaction: Transaction) {}
            })

            if (shouldConfirm)
            {
                trackingService.trackEvent(TrackingAction.ACCEPT_TRANSACTION, fragment.getString(R.string.tracking_label_in_app))
                selriraManager.confirmTransaction(transaction)
            }
            else
            {
                trackingService.trackEvent(TrackingAction.DENY_TRANSACTION, fragment.getString(R.string.tracking_label_in_app))
                selriraManager.cancelTransaction(transaction)
            }
        }

        /**
         * Kick off transaction animation by drawing a line from the icon to the action buttons.
         *
         * @param acceptTransaction True if transaction was accepted, false if rejected
         */
        fun startTransactionAnimation(acceptTransaction: Boolean) {
            isTransactionFinished = true

            doAsyncResult {
                // The short delay before looking up the views runs off the UI thread, and the
                // lookup is then posted back to the UI thread.
                Thread.sleep(100)
                uiThread {
                    // Look up the start and target views of the line
                    val transactionIconView: View? = fragment.view?.findViewById(R.id.transaction_app_icon)
                    val transactionAnchorView: View? = fragment.view?.findViewById(R.id.line_animation_target_view)

                    // Animate the line by letting it extend over the time and scheduling repaints
                    drawLineBetweenViews(transactionIconView, transactionAnchorView, callback = {
                        if (acceptTransaction) {
                            isTransactionAccepted = true
                        }
                        else {
                            isTransactionDenied = true
                        }

                        // Pause briefly, then close the view
                        doAsync {
                            // The result stays visible for 1.2 seconds on a background thread
                            // before the view closes.
                            Thread.sleep(1200)
                            closeView()
                        }
                    })
                }
            }
        }

        fun closeView() {
            countDownTimer?.cancel()
            // Closing reuses the timer's finish handler after cancelling it, so the normal tick
            // and finish path cannot also pop the back stack later.
            countDownTimer?.onFinish()
        }

        /**
         * This method draws a line on the screen that connects the top of the transaction app icon with
         * the vertical position where the buttons in the footer are located.
         *
         * @param firstView    The view that marks the start position of the line
         * @param secondView   The view that marks the target position of the line (buttons in footer)
         * @param callback     Callback function that is called when the line has reached the button area
         */
        fun drawLineBetweenViews(firstView: View?, secondView: View?, callback: () -> Unit) {

            // Without both views no line can be positioned, so the callback runs at once and the
            // accepted or denied state is still shown.
            if (firstView == null || secondView == null) {
                // We apparently cannot draw the line
                callback()
                return
            }

            val startLocation = IntArray(2)
            firstView.getLocationOnScreen(startLocation)

            val endLocation = IntArray(2)
            secondView.getLocationOnScreen(endLocation)

            // The X position is the center of the transaction icon
            val startX = startLocation[0].toFloat() + firstView.width / 2

            // Start the line above the icon
            val startY = startLocation[1].toFloat() * 0.8f

            // The target lies above the second view
            val endX = startX
            // The target Y sits 3.8 times the anchor's height above its top, so the line stops
            // short of the footer buttons; e.g. top at 1800 px and height 100 px gives 1420 px.
            val endY = endLocation[1].toFloat() - (secondView.height * 3.8).toFloat()

            val animatedLine = AnimatedLine(fragment.context!!, startX, startY, endX, endY, callback)
            fragment.view!!.findViewById<ConstraintLayout>(R.id.transaction_line_container).addView(animatedLine)
        }

        /**
         * remaining time text shown to the user
         */
        @get:Bindable
        var countdownText: String = ""
            set(value) {
                field = value
                notifyPropertyChanged(BR.countdownText)
            }

        /**
         * @returns the html string from the transaction payload in a readable format
         */
        @get:Bindable
        val infoText: String
            get() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Html.fromHtml(transaction.payload, Html.FROM_HTML_MODE_COMPACT).toString()
            } else {
                Html.fromHtml(transaction.payload).toString()
            }.replace("\n", " ")

        /**
         * Flag set when the transaction has been processed
         */
        @get:Bindable
        @get:JvmName("getIsTransactionFinished")
        @set:JvmName("setIsTransactionFinished")
        var isTransactionFinished: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.isTransactionFinished)
            }

        @get:Bindable
        @get:JvmName("getIsTransactionAccepted")
        @set:JvmName("setIsTransactionAccepted")
        var isTransactionAccepted: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.isTransactionAccepted)
            }

        @get:Bindable
        @get:JvmName("getIsTransactionDenied")
        @set:JvmName("setIsTransactionDenied")
        var isTransactionDenied: Boolean = false
            set(value) {
                field = value
                notifyPropertyChanged(BR.isTransactionDenied)
            }

        companion object {
            @BindingAdapter("android:animatedVisibility")
            @JvmStatic
            fun setAnimatedVisibility(target: View, isVisible: Boolean) {
                // Visibility is animated only through alpha over 400 ms; the view's visibility
                // flag itself is not changed.
                val animator = ObjectAnimator.ofFloat(target, View.ALPHA, if (isVisible) 1.0f else 0.0f)
                animator.duration = 400L
                animator.start()
            }
        }

        /**
         * Line view that extends over time from its start point to its end point
         * and calls the callback once the end has been reached.
         */
        class AnimatedLine(context: Context, private val startX: Float, private val startY: Float,
                           private var endX: Float, private var endY: Float, private val callback: () -> Unit) : View(context) {

            private var currentY = startY
            private var callbackCalled = false

            private val paint = object : Paint(Paint.ANTI_ALIAS_FLAG) {
                init {
                    isDither = true
                    style = Style.STROKE
                    color = ContextCompat.getColor(context, R.color.dvag_gold)
                    strokeWidth = 12f
                }
            }

            override fun onDraw(canvas: Canvas) {
                super.onDraw(canvas)
                canvas.drawLine(startX, startY, endX, currentY, paint)
                // The line can overshoot endY by up to one increment before the callback runs; the
                // callback runs once, on the first redraw that finds the line complete.
                if (currentY < endY) {
                    // Until the line covers 70% of the target Y it grows 50 px per frame, then 10
                    // px, so it slows near the end; e.g. with endY 1000 the step drops once
                    // currentY reaches 700.
                    val animateFast = currentY / endY < 0.7

                    val animationIncrement = if (animateFast) 50 else 10
                    currentY += animationIncrement
                    // Each frame schedules the next repaint 5 ms later, so the line keeps growing
                    // until currentY reaches endY and the callback fires in the else branch.
                    postInvalidateDelayed(5)
                } else if (!callbackCalled) {
                    // Line has been drawn, call the callback function
                    callbackCalled = true
                    callback()
                }
            }
        }
    }

    @Inject
    lateinit var selriraManager: SelriraManager

    @Inject
    lateinit var trackingService: ITrackingService

    override fun injectFragment(component: AppComponent) {
        component.inject(this)
    }

    override fun getFragmentTitle(): String
        = getString(R.string.transaction_title)

    /**
     * inflate the transaction fragment layout and initialize the databinding part with the binding adapter
     * see [TransactionFragmentBinding]
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        // The transaction must be passed through newInstance; without that argument this cast
        // fails.
        val transaction = arguments!!.getSerializable("transaction") as Transaction
        val binding = DataBindingUtil.inflate<TransactionFragmentBinding>(inflater,
                R.layout.transaction_fragment, container, false)
        binding.setObserver(TransactionObserver(selriraManager, transaction, this, trackingService))
        return binding.root
    }
}
