/*
 * Serves one HTTP endpoint that picks one of three upgrade jobs from the action parameter and
 * writes back the text true or false. The V4 job reads a descriptor XML that lists source
 * directories and target paths. It copies those files under a target home, backing up anything it
 * replaces, then merges two XML templates into the target's web.xml and reportConfig.xml element
 * by element. The report job runs each named .raq file through ReportManger, and the
 * engine/analysis job hands its two paths to IntegrationProcess. The static targetHome is shared
 * state: updateV4toV5 sets it first, and copyFileTo, backupFile and both merge methods read it, so
 * those helpers rely on that assignment having run.
 */
package com.ixrotor.report.servlets;

import com.runqian.mis2.util.ReadConfInfo;
import com.ixrotor.common.util.Base64Util;
import com.ixrotor.productTools.integrationTool.IntegrationProcess;
import com.ixrotor.productTools.integrationTool.util.IntegrationConst;
import com.ixrotor.productTools.integrationTool.util.LogFileUtil;
import com.ixrotor.reduction.LogManager;
import com.ixrotor.schedule.utils.PathUtils;
import com.ixrotor.upgraph.ReportManger;
import com.ixrotor.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.Format;
import org.jdom.output.XMLOutputter;

/**
 * 升级Servlet，用于将V4的工程升级到V5中，也用于升级清册和引擎、分析。
 * V4升级的处理逻辑：
 *     updatev4toV5.xml文件描述了哪些文件需要集成到V5下
 *     1. 集成文件，被覆盖的文件先备份。
 *     2. 合并web.xml和reportConfig.xml文件
 */

public class UpdateV5Servlet extends HttpServlet {
    private static final long serialVersionUID = 1L;

    /**
     * Each constant is matched against the request's action parameter in doPost; any other value
     * leaves the response body empty.
     */
    public static final String ACTION_UPDATEV4DESIGNER = "updatev4designer";// action 升级V4
    public static final String ACTION_UPDATEGRAPH = "updategraph";// action 升级报表
    public static final String ACTION_UPDATEENGINEVIEW = "updateengineview";// action 升级引擎、分析

    /**
     * Root directory of the V4 upgrade target, written per request by updateV4toV5 and read by the
     * static copy, backup and merge helpers; descriptor target paths are appended to it with no
     * separator added.
     */
    public static String targetHome = "";
    /**
     * Relative config folder, e.g. /V5Tools/upgradeTools/config/ where the separator is '/'; the
     * template file names are appended directly after its trailing separator.
     */
    private static String UPDATETOOLSMODULEPATH = File.separator + "V5Tools"
            + File.separator + "upgradeTools" + File.separator + "config" + File.separator;

    /**
     * Only assigns the static targetHome; no upgrade runs from here.
     */
    public static void main(String[] arg) {

        targetHome = "d:\\home";
    }

    protected void doGet(HttpServletRequest req, HttpServletResponse resp)
            throws ServletException, IOException {
        // GET is handled exactly like POST, so the same action parameter drives both.
        doPost(req, resp);
    }

    @Override
    protected void doPost(HttpServletRequest request,
                          HttpServletResponse response) throws ServletException,
            IOException {
        String action = request.getParameter("action");//action
        String result = "";//结果
        if (ACTION_UPDATEV4DESIGNER.equals(action)) {//v4设计器升级
            result = updateV4toV5(request);
        } else if (ACTION_UPDATEGRAPH.equals(action)) {//清册设计器升级
            result = updateGraph(request);
        } else if (ACTION_UPDATEENGINEVIEW.equals(action)) {//引擎分析升级
            result = updateEngineView(request);
        }
        // The result string is the whole response body, and the writer is closed after this single
        // print.
        PrintWriter out = response.getWriter();
        out.print(result);
        out.close();
    }

    /**
     * 升级清册
     *
     * @param request
     * @return
     */
    private String updateGraph(HttpServletRequest request) {
        // The Base64-decoded filePath parameter is split on commas, so several paths can be sent
        // at once; for example "a.raq,b.raq" gives two entries.
        String[] filePaths = Base64Util.Base64Decode("filePath", request).split(",");
        boolean result = true;
        //另存为路径
        String saveAsPath = null;
        // saveAsPath stays null unless a non-empty saveas parameter is sent, and it is passed as
        // it is to parseReport.
        if (request.getParameter("saveas") != null && !"".equals(request.getParameter("saveas"))) {
            saveAsPath = Base64Util.Base64Decode("saveas", request);
        }
        //初始化升级工具参数
        Constants.DIR_PATH = PathUtils.getAppPhyPath() + File.separator +
                "mis2" + File.separator + "V5Tools" + File.separator + "updategraphTools";//清册升级工具根目录
        // Called after DIR_PATH is assigned; DIR_PATH is static, so it is shared by all requests.
        Constants.setPath();

        ReportManger rm = new ReportManger();
        LogManager.sia = null;
        List<String> files = new ArrayList<String>();//所有输入文件
        try {
            // getFiles throws on the first path that does not exist. Any .raq files collected
            // before that path stay in the list and are still upgraded, but the overall result
            // becomes false.
            getFiles(files, filePaths);
        } catch (Exception e1) {
            e1.printStackTrace();
            result = false;
        }
        // Each file is upgraded on its own: a failure marks the batch false, but the loop
        // continues with the next file.
        for (int i = 0; i < files.size(); i++) {
            String toPath = files.get(i);
            rm.logm.start(toPath);
            // parseReport receives the save-as path and the "new_" argument and reports whether
            // this one file upgraded.
            if (rm.parseReport(toPath, saveAsPath, "new_")) {
                rm.logm.succeed("升级成功！");
            } else {
                result = false;
                rm.logm.raqError("升级失败！");
            }
            rm.logm.end();
            //每处理一个文件生成一个日志文件
            try {
                // A text log is written after every file; a failure here is only printed and does
                // not change the result.
                LogManager.getInstance().createLogTxt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Concatenating the boolean with "" yields the literal text true or false for the client.
        return result + "";
    }

    /**
     * Keeps only existing regular files whose names end in .raq; existing directories and other
     * files are skipped without error. For example, with ["x.raq", "dir"] where both exist, only
     * x.raq is added.
     */
    private void getFiles(List<String> files, String[] filePaths) throws Exception {
        for (int i = 0; i < filePaths.length; i++) {
            File tempFile = new File(filePaths[i]);
            if (!tempFile.exists()) {
                throw new Exception(filePaths[i] + "不存在！");
            }
            if (tempFile.isFile() && tempFile.getName().endsWith(".raq")) {
                files.add(tempFile.getPath());
            }
        }
    }

    private String[] getFilePaths(File[] listFiles) {
        String[] filePaths = new String[listFiles.length];
        for (int i = 0; i < listFiles.length; i++) {
            File tempFile = listFiles[i];
            filePaths[i] = tempFile.getPath();
        }
        return filePaths;
    }

    /**
     * 升级引擎和分析
     *
     * @param request
     * @return
     */
    private String updateEngineView(HttpServletRequest request) {
        // This local targetHome shadows the static field, so the engine upgrade leaves the V4
        // target home untouched.
        String targetHome = Base64Util.Base64Decode("targetHome", request);
        String backupPath = Base64Util.Base64Decode("backupPath", request);
        // The target and backup directories are both created if missing, before the integration
        // runs.
        File homeFile = new File(targetHome);
        if (!homeFile.exists()) {
            homeFile.mkdirs();
        }
        File backFile = new File(backupPath);
        if (!backFile.exists()) {
            backFile.mkdirs();
        }

        // The target home and the backup path are passed by position in this two-element array.
        String[] connArr = new String[2];
        connArr[0] = targetHome;
        connArr[1] = backupPath;

        String[] moduleArr = new String[]{"ENGINE_VIEW_MODULE"};

        try {
            //初始化整合升级工具参数
            IntegrationConst.localAppPath = PathUtils.getAppPhyPath();
            // The application path is stored in IntegrationConst just before this call. Any
            // exception from the integration maps to "false", and a normal return maps to "true".
            IntegrationProcess.process("3", connArr, moduleArr, "2");
            return "true";
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
    }

    /**
     * 升级V4
     *
     * @param request
     * @return
     */
    private synchronized String updateV4toV5(HttpServletRequest request) {
        // The method is synchronized because this line writes the static targetHome that every
        // later step reads; overlapping V4 upgrades would otherwise share one target.
        targetHome = Base64Util.Base64Decode("targetHome", request);
        // All V4 upgrade messages sent to LogFileUtil go to one log file under the application's
        // physical path.
        LogFileUtil.setLogPath(PathUtils.getAppPhyPath() + File.separator + "updatev4tov5Log" + File.separator + "updatev4tov5.log");
        String backupPath = Base64Util.Base64Decode("backupPath", request);
        // Each template path is built as the application path, then the conf_pathRoot value, then
        // the config folder, then the file name.
        String updateDocPath = PathUtils.getAppPhyPath() + ReadConfInfo.getPropery("conf_pathRoot") + UPDATETOOLSMODULEPATH + "updatev4toV5.xml";
        String updateWebXmlPath = PathUtils.getAppPhyPath() + ReadConfInfo.getPropery("conf_pathRoot") + UPDATETOOLSMODULEPATH + "updatev4toV5web.xml";
        String reportConfigXmlPath = PathUtils.getAppPhyPath() + ReadConfInfo.getPropery("conf_pathRoot") + UPDATETOOLSMODULEPATH + "updateReportConfig.xml";

        File homeFile = new File(targetHome);
        if (!homeFile.exists()) {
            homeFile.mkdirs();
        }
        File backFile = new File(backupPath);
        if (!backFile.exists()) {
            backFile.mkdirs();
        }

        // File integration runs first; if it fails, neither the web.xml merge nor the
        // reportConfig.xml merge is attempted.
        try {
            updateFiles(updateDocPath, backupPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }
        try {
            // web.xml is merged before reportConfig.xml; an exception from the first skips the
            // second.
            updateWebXml(updateWebXmlPath, backupPath);
            updateReportConfigXml(reportConfigXmlPath, backupPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "false";
        }

        return "true";
    }

    /**
     * 升级reportConfig.xml
     *
     * @param reportConfigXmlPath
     * @throws Exception
     */
    private void updateReportConfigXml(String reportConfigXmlPath, String backupPath) throws Exception {
        //HOME目录下的reportConfig.xml文件路径
        String targetXmlPath = targetHome + "/webapps/demo/WEB-INF/reportConfig.xml";
        // If the target has no reportConfig.xml, the template is copied in whole, and nothing is
        // backed up or merged.
        File targetXmlFile = new File(targetXmlPath);
        if (!targetXmlFile.exists()) {

            LogFileUtil.log("目标路径/webapps/demo/WEB-INF下不存在reportConfig.xml文件,准备复制");

            //假如目标路径下目标文件不存在，那么直接拷贝文件
            targetXmlFile.createNewFile();
            String sourcePath = PathUtils.getAppPhyPath() + ReadConfInfo.getPropery("conf_pathRoot") + UPDATETOOLSMODULEPATH + "updateReportConfig.xml";
            File sourceFile = new File(sourcePath);
            copyFile(targetXmlPath, sourceFile);

            LogFileUtil.log("复制完成");

            return;
        }

        // The existing file is backed up before it is rewritten; if the backup directory does not
        // exist, backupFile returns without copying.
        backupFile(targetXmlPath, backupPath);

        LogFileUtil.log("开始合并" + targetXmlPath);

        // getXmlDoc returns null on read or parse errors, and the next check turns that into an
        // exception.
        Document sourceDoc = getXmlDoc(reportConfigXmlPath);
        Document targetDoc = getXmlDoc(targetXmlPath);

        if (sourceDoc == null || targetDoc == null) throw new Exception("合并" + targetXmlPath + "失败！");
        Element sourceRootElt = sourceDoc.getRootElement();
        Element targetRootElt = targetDoc.getRootElement();
        // Each top-level element of the template replaces matching elements in the target through
        // resetSameElement; only the target document is changed.
        List sourceChildList = sourceRootElt.getChildren();
        for (int i = 0; i < sourceChildList.size(); i++) {
            Element child = (Element) sourceChildList.get(i);
            resetSameElement(child, targetRootElt);
        }

        // The merged document is pretty-printed over the target file, so its original whitespace
        // and layout are not kept.
        Format format = Format.getPrettyFormat();
        XMLOutputter outputter = new XMLOutputter(format);
        try (FileOutputStream os = new FileOutputStream(targetXmlPath)) {
            outputter.output(targetDoc, os);

            LogFileUtil.log("合并" + targetXmlPath + "成功！");

        } catch (FileNotFoundException e) {
            e.printStackTrace();

            LogFileUtil.log(targetXmlPath + "不存在！");
            LogFileUtil.log("合并" + targetXmlPath + "失败！");

            // Errors are logged and rethrown so that updateV4toV5 reports false.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();

            LogFileUtil.log(e.getMessage());
            LogFileUtil.log("合并" + targetXmlPath + "失败！");

            throw e;
        }
    }

    /**
     * 升级web.xml
     *
     * @param updateWebXmlPath
     * @throws Exception
     */
    private void updateWebXml(String updateWebXmlPath, String backupPath) throws Exception {
        //HOME目录下的web.xml文件路径
        String targetXmlPath = targetHome + "/webapps/demo/WEB-INF/web.xml";
        // Same flow as the reportConfig.xml merge: copy the template if web.xml is missing;
        // otherwise back up, merge and rewrite.
        File targetXmlFile = new File(targetXmlPath);
        if (!targetXmlFile.exists()) {

            LogFileUtil.log("目标路径/webapps/demo/WEB-INF下不存在web.xml文件,准备复制");

            //假如目标路径下目标文件不存在，那么直接拷贝文件
            targetXmlFile.createNewFile();
            String sourcePath = PathUtils.getAppPhyPath() + ReadConfInfo.getPropery("conf_pathRoot") + UPDATETOOLSMODULEPATH + "updatev4toV5web.xml";
            File sourceFile = new File(sourcePath);
            copyFile(targetXmlPath, sourceFile);

            LogFileUtil.log("复制完成");

            return;
        }

        backupFile(targetXmlPath, backupPath);

        LogFileUtil.log("开始合并" + targetXmlPath);

        Document sourceDoc = getXmlDoc(updateWebXmlPath);
        Document targetDoc = getXmlDoc(targetXmlPath);

        if (sourceDoc == null || targetDoc == null) throw new Exception("合并" + targetXmlPath + "失败！");
        Element sourceRootElt = sourceDoc.getRootElement();
        Element targetRootElt = targetDoc.getRootElement();
        List sourceChildList = sourceRootElt.getChildren();
        for (int i = 0; i < sourceChildList.size(); i++) {
            Element child = (Element) sourceChildList.get(i);
            resetSameElement(child, targetRootElt);
        }

        Format format = Format.getPrettyFormat();
        XMLOutputter outputter = new XMLOutputter(format);
        try (FileOutputStream os = new FileOutputStream(targetXmlPath)) {
            outputter.output(targetDoc, os);

            LogFileUtil.log("合并" + targetXmlPath + "成功！");

        } catch (FileNotFoundException e) {
            e.printStackTrace();

            LogFileUtil.log(targetXmlPath + "不存在！");
            LogFileUtil.log("合并" + targetXmlPath + "失败！");

            throw e;
        } catch (IOException e) {
            e.printStackTrace();

            LogFileUtil.log(e.getMessage());
            LogFileUtil.log("合并" + targetXmlPath + "失败！");

            throw e;
        }

    }

    /**
     * 升级后，会存在一个元素被重复添加的情况，该方法用来删除targetRootElt下与child相同的元素，再插入child的副本
     *
     * @param child
     * @param targetRootElt
     */
    private static void resetSameElement(Element child, Element targetRootElt) {
        // Two elements count as the same when they share a name and a child-element count, and
        // each source child's text equals the text of the first target child with that name.
        // Attributes and deeper levels are not compared. For example, a source servlet with
        // servlet-name A and servlet-class B matches a target servlet with exactly those two
        // children and texts.
        String sourceElementType = child.getName();//元素类型名称
        List targetSameTypeElements = targetRootElt.getChildren(sourceElementType);//要修改跟该元素相同类型的列表
        // Computed before any removal, as an index into the full content list (text and comments
        // count), so the copy goes where the first same-named element stood, or at 0 when there is
        // none.
        int index = getInsertIndex(targetRootElt, sourceElementType);//插入的索引
        for (int i = 0; i < targetSameTypeElements.size(); i++) {
            Element tempElt = (Element) targetSameTypeElements.get(i);//第二个文档中需要修改的元素
            // A childless source element matches every childless target element of the same name,
            // so all of those are removed.
            if (child.getChildren().size() != tempElt.getChildren().size()) {//第一关
                continue;//子元素个数都不同,那么pass
            }
            boolean same = true;
            for (int j = 0; j < child.getChildren().size(); j++) {
                Element sourceChildTemp = (Element) child.getChildren().get(j);
                Element targetChildTemp = tempElt.getChild(sourceChildTemp.getName());
                if (targetChildTemp == null || !sourceChildTemp.getText().equals(targetChildTemp.getText())) {//第二关
                    same = false;//只要有一个子元素不同，那么就判定这两个元素不同。
                    break;
                }
            }
            if (same) {
                // getChildren returns a live JDOM list, so removing from it detaches the element
                // from targetRootElt; i is stepped back to revisit the element that shifted into
                // slot i.
                targetSameTypeElements.remove(i);
                i--;
            }
        }
        // A clone is inserted because the source child still belongs to the template document, and
        // a JDOM element may have only one parent.
        targetRootElt.addContent(index, (Element) child.clone());//插入相应索引值的位置

    }

    /**
     * 获取插入元素的索引值
     *
     * @param targetRootElt
     * @param sourceElementType
     * @return
     */
    private static int getInsertIndex(Element targetRootElt, String sourceElementType) {
        // Scans element children but returns indexOf, the position in the full content list, which
        // is the kind of index addContent(int, ...) expects.
        int index = 0;
        for (int i = 0; i < targetRootElt.getChildren().size(); i++) {
            Element temp = (Element) targetRootElt.getChildren().get(i);
            if (temp.getName().equals(sourceElementType)) {
                index = targetRootElt.indexOf(temp);
                break;
            }
        }
        return index;
    }

    /**
     * 更新工程文件
     *
     * @param updateDocPath updatev4toV5.xml文档路径
     * @param backupPath
     * @throws Exception
     */
    private void updateFiles(String updateDocPath, String backupPath) throws Exception {
        // Each include element supplies a dir attribute (relative to the application path), an
        // optional dealChildren flag, a file child and a target child.
        Document doc = getXmlDoc(updateDocPath);
        if (doc == null) {

            LogFileUtil.log(updateDocPath + "文件异常");

            throw new Exception(updateDocPath + "文件异常");
        }
        Element rootElt = doc.getRootElement();
        List includes = rootElt.getChildren("include");
        for (int i = 0; i < includes.size(); i++) {
            Element temp = (Element) includes.get(i);

            String filePath = PathUtils.getAppPhyPath() + temp.getAttributeValue("dir");
            String[] fileNames = new String[0];
            // Only dealChildren="false" limits copying to the comma-separated names in file. Any
            // other value, or a missing attribute, leaves fileNames empty, so the whole dir is
            // copied.
            if ("false".equals(temp.getAttributeValue("dealChildren"))) {
                fileNames = temp.getChild("file").getText().split(",");
            }
            // Targets are comma-separated paths relative to targetHome; for example
            // "/lib,/webapps/demo/WEB-INF/lib" copies the same sources into both places.
            String[] targetPaths = temp.getChild("target").getText().split(",");
            copyFileTo(filePath, fileNames, targetPaths, backupPath);
        }
    }

    /**
     * Returns null instead of throwing when the file cannot be read or parsed; the error is
     * printed and logged.
     */
    private static Document getXmlDoc(String docPath) {
        Document doc = null;
        // The parser is non-validating, and loading of external general entities, external
        // parameter entities and external DTDs is switched off, so only the file itself is read.
        SAXBuilder builder = new SAXBuilder(false);
        // 禁止解析外部实体
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            doc = builder.build(new File(docPath).toURI().toString());
        } catch (JDOMException e) {
            e.printStackTrace();
            LogFileUtil.log(e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            LogFileUtil.log(e.getMessage());
        }
        return doc;
    }

    /**
     * 复制文件夹及文件夹下文件
     *
     * @param filePath      源文件目录路径
     * @param fileNames     需要复制的文件列表，为空数组时复制整个源目录
     * @param targetPaths   相对于targetHome的目标路径列表
     * @param backupPath    备份文件路径
     * @throws Exception
     */
    public static void copyFileTo(String filePath, String[] fileNames, String[] targetPaths, String backupPath)
            throws Exception {
        // targetHome and each target path are joined without a separator, so target paths need to
        // start with one.
        for (int i = 0; i < targetPaths.length; i++) {
            String targetRealPath = targetHome + targetPaths[i];
            File file = new File(targetRealPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            // An empty name list means the whole source directory is copied into the target
            // directory.
            if (fileNames.length == 0) {
                fileOrFolerCopy(filePath, targetRealPath,backupPath);
            } else {
                for (int j = 0; j < fileNames.length; j++) {

                    String sourceNamePath = filePath + File.separator + fileNames[j];
                    String targetNamePath = targetRealPath + File.separator + fileNames[j];
                    fileOrFolerCopy(sourceNamePath,targetNamePath,backupPath);
                }
            }

        }
    }

    /**
     * 复制文件或文件夹下
     *
     * @param sourceFilePath
     * @param targetFilePath
     * @param backupPath
     * @throws Exception
     */
    public static void fileOrFolerCopy(String sourceFilePath, String targetFilePath, String backupPath)
            throws Exception {
        try {
            File targetFile = new File(targetFilePath);
            File sourceFile = new File(sourceFilePath);
            // Directories are walked recursively; each missing target subdirectory is made with
            // mkdir because its parent was created one level up.
            if (sourceFile.isDirectory()) {
                if (!targetFile.exists())//目标文件夹不存在
                {
                    targetFile.mkdir();
                }
                String[] filelist = sourceFile.list();
                for (int i = 0; i < filelist.length; i++) {
                    String sourceNamePath = sourceFilePath + File.separator + filelist[i];
                    String targetNamePath = targetFilePath + File.separator + filelist[i];
                    fileOrFolerCopy(sourceNamePath, targetNamePath, backupPath);
                }
            } else {
                // A source path that does not exist is skipped without error.
                if (sourceFile.exists() && sourceFile.isFile())
                {

                    if (!targetFile.exists()) {
                        // 目标目录下存在同名前缀（"-"之前部分）的旧jar时，先备份再删除
                        targetFile.createNewFile();
                        // For a new target, the part of its name before the first "-" plus .jar is
                        // checked. Target lib/foo-1.2.jar looks for lib/foo.jar, which is backed
                        // up and deleted when the source is a jar. A name without "-", such as
                        // foo.jar, looks for foo.jar.jar.
                        File sameFileNotSameNameFile = new File(targetFile.getParent() + File.separator + (targetFile.getName().split("-"))[0] + ".jar");
                        if (sourceFile.getName().endsWith(".jar") && sameFileNotSameNameFile.exists()) {
                            backupFile(sameFileNotSameNameFile.getPath(), backupPath);//备份
                            sameFileNotSameNameFile.delete();
                        }
                    } else {
                        // An existing target is backed up and then deleted before being
                        // overwritten.
                        backupFile(targetFile.getPath(), backupPath);//备份
                        targetFile.delete();
                    }
                    LogFileUtil.log("准备集成文件" + targetFilePath);
                    // copyFile takes the target path first and the source file second.
                    copyFile(targetFilePath, sourceFile);
                    LogFileUtil.log("集成文件" + targetFilePath + "成功");

                }
            }
        } catch (Exception e) {
            // Any failure is logged with its target path and rethrown, which stops the remaining
            // copies.
            e.printStackTrace();
            LogFileUtil.log(e.getMessage());
            LogFileUtil.log(targetFilePath + "集成失败！");
            throw e;
        }
    }

    /**
     * copyFile
     *
     * @param targetFilePath
     * @param sourceFile
     * @throws FileNotFoundException
     * @throws IOException
     */
    private static void copyFile(String targetFilePath, File sourceFile)
            throws FileNotFoundException, IOException {
        int byteread = 0;
        try (InputStream inStream = new FileInputStream(sourceFile);
             FileOutputStream fs = new FileOutputStream(targetFilePath)) {
            // Copies in 1444-byte chunks until read returns -1. Both streams are closed by
            // try-with-resources even on error, and FileOutputStream truncates an existing target.
            final byte[] buffer = new byte[1444];
            while ( (byteread = inStream.read(buffer)) != -1) {
                fs.write(buffer, 0, byteread);
            }
        }
    }

    /**
     * 备份
     * @param filePath 被备份文件的路径
     * @param backupPath 备份文件所在的根目录
     * @throws IOException 备份失败时抛出，被备份的文件不再被覆盖
     */
    private static void backupFile(String filePath, String backupPath) throws IOException {
        File sourceFile = new File(filePath);
        // No backup is made when the backup root does not exist, and callers still go on to
        // overwrite or delete the file.
        if (!(new File(backupPath).exists()))return;
        // Forward slashes in targetHome become backslashes, and every occurrence of that string is
        // removed from the absolute path. For example, targetHome C:/home and file
        // C:\home\webapps\demo\WEB-INF\web.xml give backupPath plus a separator plus
        // \webapps\demo\WEB-INF\web.xml.
        String backupFilePath = backupPath + File.separator + sourceFile.getAbsolutePath().replace(targetHome.replaceAll("/", "\\\\"), "");
        File backupFile = new File(backupFilePath);
        // Missing parent folders are created so the backup mirrors the file's relative layout.
        if (!(backupFile.getParentFile().exists())) {
            backupFile.getParentFile().mkdirs();
        }
        try {
            if (!backupFile.exists()) backupFile.createNewFile();

            LogFileUtil.log("开始备份" + backupFilePath);

            copyFile(backupFilePath, sourceFile);

            LogFileUtil.log("备份" + backupFilePath + "成功！");

        } catch (FileNotFoundException e) {
            e.printStackTrace();

            LogFileUtil.log("需要备份的文件" + backupFilePath + "不存在！");
            LogFileUtil.log("备份文件" + backupFilePath + "失败！");
            // Rethrown so the caller stops before overwriting a file it could not back up.
            throw e;
        } catch (IOException e) {
            e.printStackTrace();

            LogFileUtil.log(e.getMessage());
            LogFileUtil.log("备份文件" + backupFilePath + "失败！");
            throw e;
        }
    }
}
