/*
 * Developer helpers for image frames and result data. saveForDev turns a raw NV21 frame into a PNG
 * file, and createFileWithByte writes raw bytes to a file; both place their output under external
 * storage through getDirPath. fps keeps a static queue of call timestamps to report a rolling
 * frame rate. outputEyeInfo formats a detection-result array into readable text.
 */
package com.meldavik.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.os.Environment;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class Utils {
    /**
     * Shared by every fps call; holds at most MAX_SIZE timestamps in nanoseconds, oldest first.
     */
    static LinkedList<Long> times = new LinkedList<>();
    private final static int MAX_SIZE = 100;
    /**
     * Nanoseconds per second, used to turn a timestamp difference into seconds.
     */
    private final static double NANOS = 1000 * 1000 * 1000;

    /**
     * 用于开发阶段保存照片，便于分析。
     * @param mIrisBytes NV21 格式的图像数据
     */
    public static void saveForDev(byte[] mIrisBytes) {
        // 获取文件目录
        String dirPath = getDirPath("Iris");
        // The timestamp in the file name has second resolution, so two saves within the same
        // second produce the same name, and the later write replaces the earlier file.
        Date nowTime = new Date(System.currentTimeMillis());
        SimpleDateFormat sdFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String retStrFormatNowDate = sdFormatter.format(nowTime);

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Width and height are fixed at 1920x1080, so the buffer must hold at least 1920*1080*3/2
        // = 3,110,400 bytes of NV21 data.
        YuvImage yuvImage = new YuvImage(mIrisBytes, ImageFormat.NV21, 1920, 1080, null);
        // 设置图片宽高
        yuvImage.compressToJpeg(new Rect(0, 0, 1920, 1080), 100, out);
        byte[] imageBytes = out.toByteArray();
        // The frame goes from YUV to an in-memory JPEG to a Bitmap and is then written as PNG; PNG
        // ignores the quality argument.
        Bitmap image = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length);
        FileOutputStream outBMP = null;
        try {
            outBMP = new FileOutputStream(dirPath + File.separator + "Image_" + retStrFormatNowDate + ".png");
            image.compress(Bitmap.CompressFormat.PNG, 100, outBMP);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (outBMP != null) {
                try {
                    outBMP.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 获取外部存储下的目录，不存在时创建
     * @param name 目录名
     * @return 目录路径
     */
    private static String getDirPath(String name) {
        String dirPath = Environment.getExternalStorageDirectory().getPath() + File.separator + name;
        // 创建目录
        File file = new File(dirPath);
        // Only a missing path is created; if a plain file already has this name, nothing is
        // created, and a failed mkdirs is not reported.
        if (!file.exists() && !file.isDirectory()) {
            file.mkdirs();
        }
        return dirPath;
    }

    /**
     * 根据byte数组，生成文件
     */
    public static void createFileWithByte(String fileName, byte[] bytes) {
        // 生成的文件名
        File file = new File(getDirPath("iris"), fileName);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            // 如果文件存在，则删除，再创建文件。
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that the write did not happen.
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 计算帧率
     * @return 帧率，FPS
     */
    public static String fps() {

        // 循环更新，并计算帧率
        // 获取当前纳秒
        long lastTime = System.nanoTime();
        times.addLast(lastTime);
        // Worked example: calls at 0, 0.1, … 0.9 s leave 10 entries spanning 0.9 s, giving 10 /
        // 0.9 = 11.11 as the result.
        double difference = (lastTime - times.getFirst()) / NANOS;
        DecimalFormat df = new DecimalFormat("######0.00");
        // 最多获取最新的100帧的帧率
        if (times.size() > MAX_SIZE) {
            // The oldest entry is dropped after the span is measured, keeping the queue at 100 for
            // the next call.
            times.removeFirst();
        }
        // A zero span, as on the very first call, yields 0.00 instead of dividing by zero; the
        // pattern prints two decimals and at least one integer digit.
        return df.format(difference > 0
                ? (times.size() / difference)
                : 0.0);
    }

    /**
     * 输出检测结果
     * @param eyeInfo 结果数组
     * @param sb      StringBuilder
     */
    private void outputEyeInfo(int[] eyeInfo, StringBuilder sb) {
        // Labels cover indices 1-10 and 12-13 for the left eye and 15-26 for the right; indices 0,
        // 11, 14 and any past 26 print their value with no label.
        for (int i = 0; i < eyeInfo.length; i++) {
            switch (i) {
                case 1:
                    sb.append("左眼 虹膜的中心坐标X");
                    break;
                case 2:
                    sb.append(" 虹膜的中心坐标Y");
                    break;
                case 3:
                    sb.append(" 虹膜的直径");
                    break;
                case 4:
                    sb.append(" 瞳孔的中心坐标X");
                    break;
                case 5:
                    sb.append(" 瞳孔的中心坐标Y");
                    break;
                case 6:
                    sb.append(" 瞳孔的直径");
                    break;
                case 7:
                    sb.append(" 眼睛到摄像头的距离");
                    break;
                case 8:
                    sb.append(" 虹膜遮挡的估计百分比");
                    break;
                case 9:
                    sb.append(" LED 反射光斑的中心坐标X");
                    break;
                case 10:
                    sb.append(" LED 反射光斑的中心坐标Y");
                    break;
                case 12:
                    sb.append(" 下脸皮遮挡估计百分比");
                    break;
                case 13:
                    sb.append(" 反光区遮挡估计百分比");
                    break;
                case 15:
                    sb.append("右眼 虹膜的中心坐标X");
                    break;
                case 16:
                    sb.append(" 虹膜的中心坐标Y");
                    break;
                case 17:
                    sb.append(" 虹膜的直径");
                    break;
                case 18:
                    sb.append(" 瞳孔的中心坐标X");
                    break;
                case 19:
                    sb.append(" 瞳孔的中心坐标Y");
                    break;
                case 20:
                    sb.append(" 瞳孔的直径");
                    break;
                case 21:
                    sb.append(" 眼睛到摄像头的距离");
                    break;
                case 22:
                    sb.append(" 虹膜遮挡的估计百分比");
                    break;
                case 23:
                    sb.append(" LED 反射光斑的中心坐标X");
                    break;
                case 24:
                    sb.append(" LED 反射光斑的中心坐标Y");
                    break;
                case 25:
                    sb.append(" 下脸皮遮挡估计百分比");
                    break;
                case 26:
                    sb.append(" 反光区遮挡估计百分比");
                    break;
                default:
                    break;
            }
            // Index 14 ends the left-eye line, so right-eye values start on a new line; for
            // example, eyeInfo[1] = 320 appends "左眼 虹膜的中心坐标X 320 ".
            if (i == 14) {
                sb.append(" " + eyeInfo[i] + " \n");
            } else {
                sb.append(" " + eyeInfo[i] + " ");
            }
        }
    }
}
