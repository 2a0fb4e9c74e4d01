package com.ixrotor.console.servlet;

import com.ixrotor.console.licConfig.LicUtil;
import com.ixrotor.console.paramsUtils.LicParamsUtil;
import com.ixrotor.console.paramsUtils.LogParamsUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Servlet implementation class ConsoleLogAndLicServlet
 */
public class ConsoleLogAndLicServlet extends HttpServlet {

	/**
	 * the parameter``s value from foreground
	 * 
	 */
	private static final String SELECT_SYS_LOG = "selectSysLog";

	private static final String SELECT_BUSINESS_LOG = "selectBusinessLog";

	private static final String LOG_SAVE = "logSave";

	private static final String LOG_UPLOAD = "logUpload";

	private static final String GET_LIC_INFO = "getLicInfo";

	private static final String GET_LIC_TIP_INFO = "getLicTipInfo";

	private static final String SET_LIC_TIP_ENABLE_OR_DISABLED = "setLicTipEnabledOrDisabled";

	private static final String UPDATE_LIC = "updateLic";

	private static final String SAVE_CONTACT = "saveContact";

	private static final String GET_CONTACT = "getContact";

	private static final String APPLY_LIC = "applyLic";

	private static final String GETPRODUCTNAME = "getProductName";

	private static final String GETPRODUCTVERSION = "getProductVersion";

	private static final String PRINT_LIC_INFO = "printLicInfo";

	private static final String SAVE_LIC_INFO = "saveLicInfo";

	private static final String SAVE_AS_WORD = "saveAsWord";

	/**
	 * Constructor of the object.
	 */
	public ConsoleLogAndLicServlet() {
		super();
	}

	/**
	 * Destruction of the servlet. <br>
	 */
	public void destroy() {
		super.destroy();
	}

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {

		this.doPost(request, response);
	}

	/**
	 * The doPost method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to
	 * post.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// 构造返回数据类型
		response.setContentType("text/html");
		// 设置下行数据的字符编码
		response.setCharacterEncoding("UTF-8");

		// 获取请求参数
		String action = request.getParameter("action");

		// 创建反馈对象
		JSONObject result = new JSONObject();

		try {
			if (SELECT_SYS_LOG.equals(action)) { // 如果是获取系统日志

				LogParamsUtil.selectSysLog(request, result);

			} else if (SELECT_BUSINESS_LOG.equals(action)) { // 如果是获取业务日志

				LogParamsUtil.selectBusinessLog(request, result);

			} else if (LOG_SAVE.equals(action)) { // 如果是保存日志文件

				LogParamsUtil.saveLog(request);

			} else if (LOG_UPLOAD.equals(action)) { // 如果是上传日志文件文件

				LogParamsUtil.uploadLog(request);

			} else if (GET_LIC_INFO.equals(action)) { // 如果是获取证书信息

				LicParamsUtil.getLicInfo(request, result);

			} else if (GET_LIC_TIP_INFO.equals(action)) { // 如果是获取到期通知信息

				LicParamsUtil.getLicTipInfo(request, result);

			} else if (SET_LIC_TIP_ENABLE_OR_DISABLED.equals(action)) { // 如果是启用或禁用到期通知

				LicParamsUtil.setLicTipEnabledOrDisabled(request);

			} else if (UPDATE_LIC.equals(action)) { // 如果是更新证书

				LicParamsUtil.updateLic(request);

			} else if (SAVE_CONTACT.equals(action)) { // 如果是保存联系人信息

				LicParamsUtil.saveContact(request);

			} else if (GET_CONTACT.equals(action)) { // 如果是获取联系人信息

				LicParamsUtil.getContact(request, result);

			} else if (APPLY_LIC.equals(action)) { // 如果是申请证书

				LicParamsUtil.applyLic(request);

			} else if (PRINT_LIC_INFO.equals(action) || SAVE_LIC_INFO.equals(action)) { // 暂时未用到

			} else if (SAVE_AS_WORD.equals(action)) { // 如果是另存为word

				LicParamsUtil.saveAsWord(request, response);

			} else if (GETPRODUCTNAME.equals(action)) {
				LicUtil lic = new LicUtil();
				JSONArray productName = lic.getProductName();
				result.put("productName", productName);
			} else if (GETPRODUCTVERSION.equals(action)) {
				JSONArray productVersion = LicParamsUtil.getProductVersion(request);
				result.put("productVersion", productVersion);
			} else {
				throw new Exception("未知的请求！");
			}

			// 只要不是另存为，需要自行创建输出流提交结果
			if (!SAVE_AS_WORD.equals(action)) {

				result.put("retValue", 1); // 保存返回值

				// 输出返回结果
				PrintWriter out = response.getWriter();
				out.print(result);
				out.flush();// 刷新
				out.close();// 关闭
			}

		} catch (Exception e) {
			e.printStackTrace();
			try {
				result.put("retValue", 0); // 如果失败保存返回值
				response.getWriter().print(result);
			} catch (Exception e1) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Initialization of the servlet. <br>
	 * 
	 * @throws ServletException
	 *             if an error occure
	 */
	public void init() throws ServletException {

	}

}
