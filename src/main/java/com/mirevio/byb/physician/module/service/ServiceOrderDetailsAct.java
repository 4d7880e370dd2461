/*
 * Loads one service order by the orderId intent extra and fills a detail screen with its type,
 * amount, patient, number, start and end times and, when present, the patient's comment. onCreate
 * reads the id and binds the views, then getOrderDetails sends one request whose callback writes
 * every field. The comment area has two panels. A no-comment panel shows a status text, and it is
 * replaced by a comments panel with ratings and an average score only when commentStatus is 2.
 */
package com.mirevio.byb.physician.module.service;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mirevio.byb.physician.R;
import com.mirevio.byb.physician.api.OnProcessComplete;
import com.mirevio.byb.physician.business.NetWorkBusiness;
import com.mirevio.byb.physician.model.OrderDetails;
import com.mirevio.byb.physician.module.application.BaseAct_inclTop;
import com.alnedex.common.widget.image.ImageLoaderView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

public class ServiceOrderDetailsAct extends BaseAct_inclTop {
  private Context mContext;
  /**
   * Stays -1 when the intent has no orderId extra. The value is passed to the request as it is.
   */
  private int orderId = -1;
  private LinearLayout ll_order_type;
  private ImageLoaderView img_order_type;
  private TextView tv_order_type;
  private TextView apple_count;
  private TextView patient_name;
  private TextView order_number;
  private TextView order_date;
  private TextView order_service_time;
  private TextView status_text;
  private RelativeLayout rl_not_comments;
  private LinearLayout ll_comments;
  private TextView score;
  private RatingBar rb_solve_problem;
  private RatingBar rb_respond_speed;
  private RatingBar rb_service_attitude;
  private TextView comments;
  private TextView from_and_time;
  private OrderDetails orderDetails;

  /**
   * One minute-precision pattern is shared by the start time, the end time and the comment time.
   */
  SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_service_order_details);
    mContext = this;
    // Must be read before getOrderDetails, which sends it as the request argument.
    orderId = getIntent().getIntExtra("orderId", -1);
    if (initNavbar()) {
      initTop("服务订单详情");
    }
    initView();
    getOrderDetails();
  }

  private void initView() {
    ll_order_type = (LinearLayout) findViewById(R.id.ll_order_type);
    img_order_type = (ImageLoaderView) findViewById(R.id.img_order_type);
    tv_order_type = (TextView) findViewById(R.id.tv_order_type);
    apple_count = (TextView) findViewById(R.id.apple_count);
    patient_name = (TextView) findViewById(R.id.patient_name);
    order_number = (TextView) findViewById(R.id.order_number);
    order_date = (TextView) findViewById(R.id.order_date);
    order_service_time = (TextView) findViewById(R.id.order_service_time);

    score = (TextView) findViewById(R.id.score);
    rb_solve_problem = (RatingBar) findViewById(R.id.rb_solve_problem);
    rb_respond_speed = (RatingBar) findViewById(R.id.rb_respond_speed);
    rb_service_attitude = (RatingBar) findViewById(R.id.rb_service_attitude);
    comments = (TextView) findViewById(R.id.comments);
    from_and_time = (TextView) findViewById(R.id.from_and_time);

    status_text = (TextView) findViewById(R.id.status_text);

    rl_not_comments = (RelativeLayout) findViewById(R.id.rl_not_comments);
    ll_comments = (LinearLayout) findViewById(R.id.ll_comments);
  }

  private void getOrderDetails() {
    // The leading true and the trailing orderId are passed to NetWorkBusiness together with the
    // order-details request key.
    NetWorkBusiness.getDataSync(true, mContext, NetWorkBusiness.get_order_details, new OnProcessComplete<OrderDetails>() {
      @Override
      public void complete(OrderDetails result) {
        orderDetails = result;
        img_order_type.loadImage(orderDetails.logo);
        tv_order_type.setText(orderDetails.serviceName);
        apple_count.setText(orderDetails.salesAmount + "");
        patient_name.setText(orderDetails.patientName);
        order_number.setText(orderDetails.id + "");
        order_date.setText(format.format(orderDetails.startTime));
        // An order that is still open shows "服务尚未结束" (service not yet ended) in place of a time.
        // The end time is formatted only when isClosed is true.
        if (!orderDetails.isClosed) {
          order_service_time.setText("服务尚未结束");
        } else {
          order_service_time.setText(format.format(orderDetails.endTime));
        }

        // The no-comment panel is shown first, so every case except status 2 ends with it visible.
        // Statuses 1 and 3 also set its text. Any other status, or no comment at all, leaves
        // status_text as set in the layout.
        rl_not_comments.setVisibility(View.VISIBLE);
        ll_comments.setVisibility(View.GONE);
        if (orderDetails.hasComment) {
          switch (orderDetails.commentStatus) {
            case 1:
              status_text.setText("审核中");
              break;
            case 2:
              ll_comments.setVisibility(View.VISIBLE);
              rl_not_comments.setVisibility(View.GONE);
              // Average of the three ratings, with one decimal. Dividing by 3f gives a float even
              // when the ratings are whole numbers. For example 5, 4 and 4 sum to 13, 13/3f ≈
              // 4.333 and "##0.0" prints "4.3"; all zeros print "0.0".
              score.setText(new DecimalFormat("##0.0").format((orderDetails.comment.problemSolving + orderDetails.comment.responseSpeed + orderDetails.comment.communicateAttitude) / 3f));
              rb_solve_problem.setRating(orderDetails.comment.problemSolving);
              rb_respond_speed.setRating(orderDetails.comment.responseSpeed);
              rb_service_attitude.setRating(orderDetails.comment.communicateAttitude);
              comments.setText(orderDetails.comment.content);
              // Joins the "来自：" (from) label, the patient name and the formatted comment time with
              // no separator between the name and the time.
              from_and_time.setText(new StringBuffer().append("来自：").append(orderDetails.comment.patientName).append(format.format(orderDetails.comment.commentTime)));
              break;
            case 3:
              status_text.setText("未通过审核");
              break;
          }
        }
      }
    }, orderId);
  }

}
