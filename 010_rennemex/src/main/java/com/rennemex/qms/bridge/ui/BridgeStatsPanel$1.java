package com.rennemex.qms.bridge.ui;
