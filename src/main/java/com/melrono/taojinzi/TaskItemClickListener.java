/*
 * Click handler for one task row that opens the task detail screen, copying that row's fields from
 * the activity's task list into intent extras at click time.
 */
package com.melrono.taojinzi;

import android.content.Intent;
import android.view.View;

import com.melrono.taojinzi.account.CommonUtils;

class TaskItemClickListener implements View.OnClickListener {

	final ScoreTaskActivity.TaskListAdapter adapter;
	final int position;

	TaskItemClickListener(ScoreTaskActivity.TaskListAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.adapter.activity,
				ScoreTaskDetailActivity.class);
		intent.putExtra("title", CommonUtils
				.asString(this.adapter.activity.taskList.get(position).get(
						"task_name")));
		// The three integral values go through asLong and are prefixed with an empty string, so
		// they travel as String extras. For example, a stored 5 becomes "5", and the receiver must
		// read them with getStringExtra.
		intent.putExtra("forward_integral", ""
				+ CommonUtils
						.asLong(this.adapter.activity.taskList.get(position)
								.get("forward_integral")));
		intent.putExtra("browse_integral", ""
				+ CommonUtils
						.asLong(this.adapter.activity.taskList.get(position)
								.get("browse_integral")));
		intent.putExtra("friends_integral", ""
				+ CommonUtils
						.asLong(this.adapter.activity.taskList.get(position)
								.get("friends_integral")));
		intent.putExtra("task_url", CommonUtils
				.asString(this.adapter.activity.taskList.get(position).get(
						"task_url")));
		// The row's id key is sent under the extra name task_id.
		intent.putExtra("task_id", CommonUtils
				.asString(this.adapter.activity.taskList.get(position).get(
						"id")));
		this.adapter.activity.startActivity(intent);
	}

}
