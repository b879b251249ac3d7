package sh.zeron.android.ui
