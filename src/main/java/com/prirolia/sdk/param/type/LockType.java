package com.prirolia.sdk.param.type;

/**
 * The codes run without gaps from 0x00 to 0x23, and each fits in one byte.
 */
public interface LockType {
    int LockDoorOPEN = 0x00;// 开锁成功
    int LockDoorCLOSE = 0x01;  // 关锁成功
    int LockDoorALARM = 0x02;// 报警
    int LockDoorREGISTER = 0x03;// 注册
    int LockDoorCANCELLATION = 0x04;// 注销
    int LockDoorSUCCESS = 0x05;// 成功
    int LockDoorFAIL = 0x06;// 失败
    int LockDoorFINGERPRINT = 0x07;// 指纹
    int LockDoorPASSWORD = 0x08;// 密码
    int LockDoorIC = 0x09;// IC
    int LockDoorKEY = 0x0A;// 钥匙
    int LockDoorREMOTE = 0x0B;// 远程
    int LockDoorDISTANT = 0x0C;// 远程开锁
    int LockDoorDYNAMIC = 0x0D;// 动态
    int LockDoorDYNAMICSET = 0x0E;// 动态设置
    int LockDoorCENTERFOLLOW = 0x0F;// 中心锁响应
    int LockDoorRESTOREFACTORY = 0x10;// 恢复出厂
    int LockDoorALARMHIJACK = 0x11;// 劫持报警
    int LockDoorALARMUNDERPRESSURE = 0x12;// 胁迫报警
    int LockDoorALARMPRY = 0x13;// 撬锁报警
    int LockDoorALARMILLEGALKEY = 0x14;// 非法钥匙报警
    int LockDoorALARMILLEGALLOCK = 0x15;// 非法关锁报警
    int LockDoorALARMNOTCLOSE = 0x16;// 门不关闭报警
    int LockDoorALARMDOORBELL = 0x17;// 门铃
    int LockDoorVICEPAIR = 0x18;// 副锁配对
    int LockDoorVICEDELETE = 0x19;// 副锁删除
    int LockDoorVICEOPEN = 0x1A;//副锁打开
    int LockDoorLOWBATTERY = 0x1B;//低电量
    /**
     * 0x1C and 0x1D share the same label but are distinct values. Keep both.
     */
    int LockDoorOTHERO = 0x1C;//其他操作
    int LockDoorOTHEROPERATION = 0x1D;//其他操作
    int LockDoorFACE = 0x1E;//人脸
    int LockDoorVICELOCK = 0x1F;//副锁上锁
    int LockDoorCLOSENOANTILOCK = 0x20;//关门，门未锁
    int LockDoorCLOSEANTILOCK = 0x21;//关门，门锁
    int LockDoorWX = 0x22;//微信
    int LockDoorERROR = 0x23;//关门门不关闭

}
